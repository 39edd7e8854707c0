/*
 * A profile tile that always links to /notes.
 */
package com.selbero.azimov.model.tile;

public class NoteTile extends BaseProfileTile {

    public NoteTile(String title) {
        super(title, "/notes");
    }
}
