/*
 * Builds the list of profile tiles from a JSON array string supplied by CONFIG.myProfileTile, and
 * falls back to a built-in default set. getTiles turns each array element into a tile through
 * parseTile and keeps only tiles that report themselves enabled. parseTile picks the tile type
 * from an explicit "type" field or, failing that, from the link URL, then applies the optional
 * title colour, icon, login requirement and size. A JSON error anywhere in the array discards the
 * whole configured list in favour of the defaults, whose sizes come from theme dimensions.
 */
package com.selbero.azimov.factories;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pritelor.config.CONFIG;
import com.google.zxing.BarcodeFormat;
import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.ProfileTile;
import com.selbero.azimov.model.Theme;
import com.selbero.azimov.model.tile.BarcodeViewerTile;
import com.selbero.azimov.model.tile.InboxTile;
import com.selbero.azimov.model.tile.LeadAddTile;
import com.selbero.azimov.model.tile.LeadListTile;
import com.selbero.azimov.model.tile.NoteTile;
import com.selbero.azimov.model.tile.RolesTile;
import com.selbero.azimov.model.tile.SettingTile;
import com.selbero.azimov.model.tile.WebsiteTile;
import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileTileFactory {

    private static final String TAG = "ProfileTileFactory";

    public enum Type {
        /**
         * Names are matched against the config "type" field after upper-casing, so "lead_list"
         * selects LEAD_LIST.
         */
        LEAD_LIST, LEAD_ADD, NOTES, INBOX, SETTINGS, WEBSITE, BARCODE_VIEWER, QR_VIEWER, /* use BARCODE_VIEWER instead */ BARCODE_CODE_39,
                /* use BARCODE_VIEWER instead */ ROLES
    }

    public static List<ProfileTile> getTiles() {
        List<ProfileTile> myProfileTiles = null;
        String myProfileTilesCfg = CONFIG.myProfileTile();
        // An empty or absent config goes straight to the defaults. A config that parses but yields
        // no enabled tile returns an empty list rather than the defaults, because the list is
        // already non-null.
        if (!TextUtils.isEmpty(myProfileTilesCfg)) {
            myProfileTiles = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(myProfileTilesCfg);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ProfileTile tile = parseTile(jsonObject);
                    // Unknown types and WEBSITE entries without a URL come back null and are
                    // skipped, as are tiles disabled for the current context.
                    if (tile != null && tile.isEnabled( Controller.getContext())) {
                        myProfileTiles.add(tile);
                    }
                }
            } catch (JSONException e) {
                // Reset to null so that tiles added before the bad element are dropped and the
                // defaults are used; a non-object element such as a bare string also lands here
                // through getJSONObject.
                myProfileTiles = null;
                Log.e(TAG, "getMyProfileTiles", e);
            }
        }

        if (myProfileTiles == null) {
            myProfileTiles = getDefaultTiles();
        }

        return myProfileTiles;
    }

    private static List<ProfileTile> getDefaultTiles() {
        // The same theme keys as in parseTile, with 1 and 130 passed as second arguments.
        int defaultColSpan = Theme.getDimensionInt("my_profile_tile_default_tile_col_span", 1);
        int defaultTileHeight = Theme.getDimensionInt("my_profile_tile_default_tile_height", 130);
        Context context = Controller.getInstance();
        List<ProfileTile> defaults = new ArrayList<>();
        defaults.add(new LeadAddTile(context.getString(R.string.attendee_my_profile_add_lead)));
        defaults.add(new LeadListTile(context.getString(R.string.attendee_my_profile_leads)));
        defaults.add(new NoteTile(context.getString(R.string.attendee_my_profile_notes)));
        defaults.add(new InboxTile(context.getString(R.string.attendee_my_profile_inbox)));
        boolean showSettingsInMyProfile = CONFIG.myProfileShowSettings();
        boolean showSettingsInActionBar = CONFIG.myProfileShowSettingsInTopBar();
        // The settings tile is added only when it is enabled for the profile and not already
        // placed in the top bar.
        if (showSettingsInMyProfile && !showSettingsInActionBar) {
            defaults.add(new SettingTile(context.getString(R.string.attendee_my_profile_settings)));
        }
        List<ProfileTile> defaultsEnabled = new ArrayList<>();
        // Add only enabled tiles
        for (ProfileTile tile : defaults) {
            if (tile.isEnabled( context)) {
                defaultsEnabled.add(tile);
            }
            // Sizes are set on every default tile, including tiles already filtered out.
            tile.setHeight(defaultTileHeight);
            tile.setColumnSpan(defaultColSpan);
        }
        return defaultsEnabled;
    }

    /**
     * Create tile from json config file. Will return null if type or configuration is wrong.
     */
    @Nullable
    private static ProfileTile parseTile(JSONObject jsonObject) throws JSONException {
        int defaultColSpan = Theme.getDimensionInt("my_profile_tile_default_tile_col_span", 1);
        int defaultTileHeight = Theme.getDimensionInt("my_profile_tile_default_tile_height", 130);
        // optString yields an empty string for a missing key, so a missing type reaches valueOf as
        // "" and ends up null through the caught exception.
        String title = jsonObject.optString("title");
        String typeString = jsonObject.optString("type");

        Type type = null;
        if (typeString != null) {
            try {
                // Locale.ROOT keeps upper-casing independent of the device language, so "inbox"
                // maps to INBOX on every device.
                type = Type.valueOf(typeString.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ignored) {
                // will go to default behavior
            }
        }

        String linkUrl = jsonObject.optString("link_url");

        if (TextUtils.isEmpty(linkUrl)) {
            linkUrl = jsonObject.optString("url");
        }

        // An explicit type wins over the URL: type "notes" with url "/inbox" still gives a
        // NoteTile. Without a type, exact paths map to their tiles, a path starting with
        // "/barcode_viewer" keeps its query for BarcodeViewerTile, and anything else, an empty URL
        // included, becomes WEBSITE.
        if (type == null && linkUrl != null) {
            if (linkUrl.equals("/inbox")) {
                type = Type.INBOX;
            } else if (linkUrl.equals("/notes")) {
                type = Type.NOTES;
            } else if (linkUrl.equals("/qr_viewer")) {
                com.selbero.azimov.util.Log.xpire(TAG, "2016-10-26", "Type.QR_VIEWER should be replaced by Type.BARCODE_VIEWER now");
                type = Type.QR_VIEWER;
            } else if (linkUrl.startsWith("/barcode_viewer")) {
                type = Type.BARCODE_VIEWER;
            } else if (linkUrl.equals("/settings")) {
                type = Type.SETTINGS;
            } else {
                type = Type.WEBSITE;

            }
        }

        ProfileTile tile = null;
        if (type == null) {
            com.selbero.azimov.util.Log.e(TAG, "Invalid profile tile type: " + typeString);
        } else {
            switch (type) {
                case NOTES:
                    tile = new NoteTile(title);
                    break;
                case LEAD_ADD:
                    tile = new LeadAddTile(title);
                    break;
                case LEAD_LIST:
                    tile = new LeadListTile(title);
                    break;
                case INBOX:
                    tile = new InboxTile(title);
                    break;
                case SETTINGS:
                    tile = new SettingTile(title);
                    break;
                case QR_VIEWER:
                    com.selbero.azimov.util.Log.xpire(TAG, "2016-10-26", "Type.QR_VIEWER should be replaced by Type.BARCODE_VIEWER now");
                    // The enum name fills the query, giving
                    // "/barcode_viewer?barcode_format=QR_CODE&width=512&height=512"; the Code 39
                    // case below uses a 512 by 256 size instead.
                    String qrUrl = "/barcode_viewer?barcode_format=" + BarcodeFormat.QR_CODE + "&width=512&height=512";
                    tile = new BarcodeViewerTile(title, qrUrl);
                    break;
                case BARCODE_CODE_39:
                    com.selbero.azimov.util.Log.xpire(TAG, "2016-10-26", "Type.BARCODE_CODE_39 should be replaced by Type.BARCODE_VIEWER now");
                    String code39Url = "/barcode_viewer?barcode_format=" + BarcodeFormat.CODE_39 + "&width=512&height=256";
                    tile = new BarcodeViewerTile(title, code39Url);
                    break;
                case BARCODE_VIEWER:
                    tile = new BarcodeViewerTile(title, linkUrl);
                    break;
                case WEBSITE:
                    if (TextUtils.isEmpty(linkUrl)) {
                        // A website tile without a URL returns null at once, skipping the styling
                        // below, and getTiles then drops it.
                        return null;
                    }
                    tile = new WebsiteTile(title, linkUrl);
                    break;
                case ROLES:
                    tile = new RolesTile(title);
                    break;
                default:
                    break;
            }

            final String titleColorHex = jsonObject.optString("titleColor");
            if (!TextUtils.isEmpty(titleColorHex)) {
                // An unparsable colour string gives null and leaves the tile's title colour as it
                // was.
                final Integer titleColor = ViewUtil.parseHexColor(titleColorHex);
                if (titleColor != null) {
                    tile.setTitleColor(titleColor);
                }
            }

            final String iconResName = jsonObject.optString("thumb-android");
            if (!TextUtils.isEmpty(iconResName)) {
                tile.setIconResName(iconResName);
            }

            // "needs_login" can be bool or integer in JSON
            boolean needsLogin;
            try {
                needsLogin = jsonObject.getBoolean("needs_login");
            } catch (JSONException e) {
                // getBoolean failed, so the value is read as a number: 1 means true, while 0, any
                // other number, or a missing key means false.
                needsLogin = jsonObject.optInt("needs_login", 0) == 1;
            }
            tile.setNeedsLogin(needsLogin);
            // Height and column span given in JSON override the theme values read at the top,
            // which are used only when the key is missing.
            tile.setHeight(jsonObject.optInt("height", defaultTileHeight));
            tile.setColumnSpan(jsonObject.optInt("column_span", defaultColSpan));
        }
        return tile;
    }

}
