package com.selbero.azimov.util;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.Model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Files kept in the app's cache folder; a fetched URL is kept under its hash.
 */
public class FileCache {

    private static final String TAG = "FileCache";
    private static final FileCache sInstance = new FileCache();

    public static FileCache getInstance() {
        return sInstance;
    }

    public File getFile(String name) {
        return new File(Model.getAppCacheFolder(Controller.getContext()), name);
    }

    public void addDatFileToCache(String name, InputStream input) throws IOException {
        FileUtil.writeInputToFile(input, getFile(name));
    }

    /** The cached copy of the URL. */
    public File getFileForUrl(String url) {
        return getFile(Integer.toHexString(url.hashCode()));
    }

    public boolean fileExists(String url) {
        return getFileForUrl(url).exists();
    }

    /** Downloads the URL into the cache; false when that failed. */
    public boolean fetch(String url) {
        try {
            FileUtil.writeInputToFile(new URL(url).openStream(), getFileForUrl(url));
            return true;
        } catch (IOException e) {
            Log.e(TAG, "fetch " + url, e);
            return false;
        }
    }
}
