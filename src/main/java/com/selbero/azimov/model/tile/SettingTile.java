/*
 * A profile tile that always links to /settings.
 */
package com.selbero.azimov.model.tile;

public class SettingTile extends BaseProfileTile {

    public SettingTile(String title) {
        super(title, "/settings");
    }
}
