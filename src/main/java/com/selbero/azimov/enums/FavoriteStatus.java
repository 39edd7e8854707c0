package com.selbero.azimov.enums;

/**
 * Whether an object is a favourite. A favourite that has steps keeps its rank here, one rank that
 * both statuses share, so that a change of status keeps it.
 */
public enum FavoriteStatus {
    FAVORITED, UNFAVORITED;

    private static int sRank;

    public int getRank() {
        return sRank;
    }

    public void setRank(int rank) {
        sRank = rank;
    }
}
