/*
 * A profile tile that always links to /lead_add.
 */
package com.selbero.azimov.model.tile;

public class LeadAddTile extends BaseProfileTile {

    public LeadAddTile(String title) {
        super(title, "/lead_add");
    }
}
