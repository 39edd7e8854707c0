package com.selbero.azimov.model.otto;

import com.selbero.azimov.util.Util;
import com.squareup.otto.Bus;

/**
 * The app's one bus. Events posted from a worker thread are delivered on the main thread.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }

    public static void register(Object subscriber) {
        BUS.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        BUS.unregister(subscriber);
    }

    public static void post(final Object event) {
        Util.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BUS.post(event);
            }
        });
    }
}
