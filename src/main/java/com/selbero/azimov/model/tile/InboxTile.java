/*
 * A profile tile that always links to /inbox.
 */
package com.selbero.azimov.model.tile;

public class InboxTile extends BaseProfileTile {

    public InboxTile(String title) {
        super(title, "/inbox");
    }
}
