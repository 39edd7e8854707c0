/*
 * A profile tile whose tap goes to the website URL it is given.
 */
package com.selbero.azimov.model.tile;

public class WebsiteTile extends BaseProfileTile {

    public WebsiteTile(String title, String url) {
        super(title, url);
    }
}
