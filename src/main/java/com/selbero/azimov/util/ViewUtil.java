package com.selbero.azimov.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class ViewUtil {

    /** The colour of "#RRGGBB", "RRGGBB" or with alpha; null when it is none. */
    public static Integer parseHexColor(String hex) {
        try {
            return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A bold header over a section of a screen. */
    public static class MakeSectionHeaderItem {
        private final Activity mActivity;
        private final int mTextRes;

        private MakeSectionHeaderItem(Activity activity, int textRes) {
            mActivity = activity;
            mTextRes = textRes;
        }

        public static MakeSectionHeaderItem with(Activity activity, int textRes) {
            return new MakeSectionHeaderItem(activity, textRes);
        }

        public View getView() {
            TextView header = new TextView(mActivity);
            header.setText(mTextRes);
            header.setTypeface(Typeface.DEFAULT_BOLD);
            int pad = Util.dpToPixel(8);
            header.setPadding(0, pad * 2, 0, pad);
            return header;
        }
    }
}
