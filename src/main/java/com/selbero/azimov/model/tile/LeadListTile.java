/*
 * A profile tile that always links to /leads.
 */
package com.selbero.azimov.model.tile;

public class LeadListTile extends BaseProfileTile {

    public LeadListTile(String title) {
        super(title, "/leads");
    }
}
