package com.selbero.azimov.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.selbero.azimov.Settings;
import com.selbero.azimov.interfaces.OnFinishListener;
import com.selbero.azimov.util.FileCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The event's theme: settings of the event database over the app's resources.
 */
public class Theme {

    private static final Map<Integer, Integer> sColors = new ConcurrentHashMap<>();

    public static boolean getThemeBoolean(String name, boolean defaultValue) {
        return Settings.getBoolean(name, defaultValue);
    }

    /** A whole-number theme setting, or the default when it is missing or no number. */
    public static int getDimensionInt(String name, int defaultValue) {
        try {
            return Integer.parseInt(Settings.get(name, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The colour, or black when there is none. */
    public static int getColor(Context context, int colorRes) {
        Integer color = GetColor.with(context).res(colorRes).getColor();
        return color != null ? color : Color.BLACK;
    }

    public static void clearCache() {
        sColors.clear();
    }

    /** Fetches the files that the theme_files setting lists (comma separated) into the file cache. */
    public static void downloadThemeFiles(final OnFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                for (String url : Settings.get("theme_files", "").split(",")) {
                    if (!url.trim().isEmpty()) {
                        success &= FileCache.getInstance().fetch(url.trim());
                    }
                }
                if (listener != null) {
                    listener.onFinish(success);
                }
            }
        }).start();
    }

    public static class GetColor {
        private final Context mContext;
        private int mColorRes;

        private GetColor(Context context) {
            mContext = context;
        }

        public static GetColor with(Context context) {
            return new GetColor(context);
        }

        public GetColor res(int colorRes) {
            mColorRes = colorRes;
            return this;
        }

        /**
         * The setting named like the colour resource (#RRGGBB), else the resource; null when the
         * resource is unknown or the setting is no colour.
         */
        public Integer getColor() {
            Integer color = sColors.get(mColorRes);
            if (color == null) {
                try {
                    String value = Settings.get(mContext.getResources().getResourceEntryName(mColorRes), null);
                    color = value != null ? Color.parseColor(value) : ContextCompat.getColor(mContext, mColorRes);
                } catch (Resources.NotFoundException | IllegalArgumentException e) {
                    return null;
                }
                sColors.put(mColorRes, color);
            }
            return color;
        }
    }
}
