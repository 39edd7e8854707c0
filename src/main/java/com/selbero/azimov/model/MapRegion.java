package com.selbero.azimov.model;

import android.content.Context;

import java.io.File;

/**
 * The map's region; its base tiles live in the app folder.
 */
public class MapRegion {

    /** Makes the folder that the base map tiles are kept in. */
    public static void prepareMapTiles(Context context) {
        new File(Model.getAppFolder(context), "tiles").mkdirs();
    }
}
