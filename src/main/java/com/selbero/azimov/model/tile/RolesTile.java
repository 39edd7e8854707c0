/*
 * A profile tile that always links to /roles.
 */
package com.selbero.azimov.model.tile;

public class RolesTile extends BaseProfileTile {

    public RolesTile(String title) {
        super(title, "/roles");
    }
}
