/*
 * Tests whether a string array holds a value, treating a null array as empty.
 */
package com.selbero.azimov.util;

public class ArrayUtil {

    public static boolean contains(String[] array, String value) {
        if (array != null) {
            for (String item : array) {
                // Null items are skipped, so a null value is never found.
                if (item != null && item.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
