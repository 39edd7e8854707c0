/*
 * Copies an input stream into a file in 8 KB chunks.
 */
package com.selbero.azimov.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /** Copies the stream into the file and closes the stream. */
    public static void writeInputToFile(InputStream input, File file) throws IOException {
        // Try-with-resources closes both streams even when a read or write throws.
        // FileOutputStream overwrites an existing file rather than appending to it.
        try (InputStream in = input; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
