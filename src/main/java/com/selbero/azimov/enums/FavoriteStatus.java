package com.selbero.azimov.enums;

/**
 * Whether an object is a favourite.
 */
public enum FavoriteStatus {
    FAVORITED, UNFAVORITED
}
