package com.selbero.azimov.game;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game server: it records the actions it is sent on this machine.
 */
public class GameApi {

    private static final GameApi sInstance = new GameApi();

    private final List<String> mActions = new ArrayList<>();

    public static GameApi getInstance() {
        return sInstance;
    }

    public synchronized void triggerAction(GameActionType type) {
        mActions.add(type.name());
    }

    public synchronized void triggerAction(GameActionType type, String key, String value) {
        mActions.add(type.name() + " " + key + "=" + value);
    }

    public synchronized List<String> getActions() {
        return new ArrayList<>(mActions);
    }
}
