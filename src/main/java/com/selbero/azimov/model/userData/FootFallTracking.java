/*
 * Holds one beacon sighting's position, level, signal strength, major and time, and stores it as a
 * footfall row.
 */
package com.selbero.azimov.model.userData;

/**
 * Where the user was seen by a beacon (user-data table footfall).
 */
public class FootFallTracking {

    private final double mLatitude;
    private final double mLongitude;
    private final int mLevel;
    private final int mStrength;
    private final String mMajor;
    private final long mTime;

    public FootFallTracking(double latitude, double longitude, int level, int strength, String major, long time) {
        mLatitude = latitude;
        mLongitude = longitude;
        mLevel = level;
        mStrength = strength;
        mMajor = major;
        mTime = time;
    }

    public void save() {
        // Each call inserts a new row, so saving the same sighting twice stores it twice.
        UserData.getInstance().getdb().execSQL(
                "INSERT INTO footfall (lat, lng, level, strength, major, time) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{mLatitude, mLongitude, mLevel, mStrength, mMajor, mTime});
    }

    @Override
    public String toString() {
        // Gives a one-line form such as FootFallTracking{1.5,2.5 level 0, strength -70, major A,
        // time 1000}.
        return "FootFallTracking{" + mLatitude + "," + mLongitude + " level " + mLevel + ", strength " + mStrength
                + ", major " + mMajor + ", time " + mTime + '}';
    }
}
