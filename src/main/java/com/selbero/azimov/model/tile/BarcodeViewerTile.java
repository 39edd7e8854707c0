/*
 * A profile tile whose tap goes to the barcode URL it is given.
 */
package com.selbero.azimov.model.tile;

public class BarcodeViewerTile extends BaseProfileTile {

    public BarcodeViewerTile(String title, String url) {
        super(title, url);
    }
}
