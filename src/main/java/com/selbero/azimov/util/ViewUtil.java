package com.selbero.azimov.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.selbero.azimov.R;

public class ViewUtil {

    public enum PLACEHOLDER_TYPE {
        VENUE
    }

    /** What stands in for a picture of the type that is not there yet. */
    public static Drawable getPlaceholderDrawable(Context context, PLACEHOLDER_TYPE type) {
        return ContextCompat.getDrawable(context, R.drawable.placeholder_venue);
    }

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
