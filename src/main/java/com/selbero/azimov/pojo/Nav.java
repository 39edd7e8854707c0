package com.selbero.azimov.pojo;

import android.net.Uri;

import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A link inside the app: a path and its query parameters.
 */
public class Nav {

    /** The argument under which a screen gets its nav. */
    public static final String ARG_NAV = "nav";

    private static final Map<String, String> sCustom = new ConcurrentHashMap<>();

    private final String mPath;
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public Nav(String link) {
        Uri uri = Uri.parse(link);
        mPath = uri.getPath();
        for (String name : uri.getQueryParameterNames()) {
            mParams.put(name, uri.getQueryParameter(name));
        }
    }

    /** Registers the screen (a fragment class) that shows the path. */
    public static void regCustom(String path, String className) {
        sCustom.put(path, className);
    }

    /** The screen registered for the path, or null. */
    public static String getCustom(String path) {
        return sCustom.get(path);
    }

    public String getPath() {
        return mPath;
    }

    /** The event or venue that the nav names by serial, else null. */
    public DataObject obj() {
        String serial = get("serial");
        if (serial != null && "/event".equals(mPath)) {
            return new Event(Long.parseLong(serial));
        }
        return null;
    }

    public String get(String name) {
        return mParams.get(name);
    }

    @Override
    public String toString() {
        Uri.Builder builder = new Uri.Builder().path(mPath);
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
