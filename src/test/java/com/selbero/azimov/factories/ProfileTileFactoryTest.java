/*
 * Tests how profile tiles are built from the my_profile_tile setting. tiles writes the setting
 * into the event database, asks the factory for tiles and prints each one as its class's simple
 * name and link, so each assertion compares a single string. Each test calls AppStart.await first,
 * because the setting is written into the database file that the start creates. Settings written
 * earlier in a test stay in place, as the top-bar flag does for the second check of the first
 * test.
 */
package com.selbero.azimov.factories;

import static org.junit.Assert.assertEquals;

import com.selbero.azimov.AppStart;
import com.selbero.azimov.interfaces.ProfileTile;
import com.selbero.azimov.services.AttendeeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ProfileTileFactoryTest {

    /** The tiles from the my_profile_tile setting, as "Type link" each. */
    private static String tiles(String config) {
        AppStart.setting("my_profile_tile", config);
        List<String> tiles = new ArrayList<>();
        for (ProfileTile tile : ProfileTileFactory.getTiles()) {
            tiles.add(tile.getClass().getSimpleName() + " " + tile.getLink());
        }
        return tiles.toString();
    }

    /** Job 15: without a configuration the profile shows the default tiles, settings among them. */
    @Test
    public void defaultTiles() {
        AppStart.await();
        // An empty string gives the five default tiles, with settings last.
        assertEquals("[LeadAddTile /lead_add, LeadListTile /leads, NoteTile /notes, InboxTile /inbox, SettingTile /settings]", tiles(""));
        AppStart.setting("my_profile_show_settings_in_top_bar", "1");
        // With settings moved to the top bar the settings tile is dropped; this configuration, an
        // inbox entry and a bare number, still yields the remaining four defaults.
        assertEquals("[LeadAddTile /lead_add, LeadListTile /leads, NoteTile /notes, InboxTile /inbox]", tiles("[{\"type\": \"inbox\"}, 5]"));
    }

    /** Type by name in any case, else by link; link_url before url; legacy barcodes; no empty website. */
    @Test
    public void typeByNameOrLink() {
        AppStart.await();
        // Traced: "iNbOx" matches inbox in any case; a bare url of /notes picks its tile by link;
        // link_url /settings wins over url /inbox; /qr_viewer becomes a QR viewer of 512 by 512;
        // barcode_code_39 becomes 512 by 256; a website with no url gives no tile; the bad
        // titleColor still leaves the roles tile.
        assertEquals("[InboxTile /inbox, NoteTile /notes, SettingTile /settings, WebsiteTile https://x.example,"
                        + " BarcodeViewerTile /barcode_viewer?barcode_format=QR_CODE&width=512&height=512,"
                        + " BarcodeViewerTile /barcode_viewer?barcode_format=CODE_39&width=512&height=256,"
                        + " BarcodeViewerTile /barcode_viewer?id=1, RolesTile /roles]",
                tiles("[{\"type\": \"iNbOx\"}, {\"url\": \"/notes\"}, {\"link_url\": \"/settings\", \"url\": \"/inbox\"},"
                        + " {\"type\": \"website\", \"url\": \"https://x.example\"}, {\"url\": \"/qr_viewer\"}, {\"type\": \"barcode_code_39\"},"
                        + " {\"url\": \"/barcode_viewer?id=1\"}, {\"type\": \"website\"}, {\"type\": \"roles\", \"titleColor\": \"zz\"}]"));
        Locale.setDefault(new Locale("tr"));
        assertEquals("[InboxTile /inbox]", tiles("[{\"type\": \"inbox\"}]"));
    }

    /** needs_login as a boolean, "true" or 1 hides the tile from a logged-out attendee. */
    @Test
    public void needsLoginForms() {
        AppStart.await();
        // needs_login is given as a boolean, the string "true" and the number 1; the inbox entry
        // has 0 and a valid colour, so it shows even when logged out.
        String config = "[{\"type\": \"notes\", \"needs_login\": true}, {\"type\": \"notes\", \"needs_login\": \"true\"},"
                + " {\"type\": \"notes\", \"needs_login\": 1}, {\"type\": \"inbox\", \"needs_login\": 0, \"titleColor\": \"#ff0000\"}]";
        assertEquals("[InboxTile /inbox]", tiles(config));
        // After attendee 1 logs in, all four tiles show, in configuration order.
        AttendeeApi.getInstance().login(1);
        assertEquals("[NoteTile /notes, NoteTile /notes, NoteTile /notes, InboxTile /inbox]", tiles(config));
    }
}
