package com.selbero.azimov.game;

/** What the user did, as the game counts it. */
public enum GameActionType {
    ENABLE_BLUETOOTH, BEACON_TRIGGERED
}
