package com.pritelor.beacon;

import android.content.Context;

import com.pritelor.beacon.visit.BeaconVisit;
import com.pritelor.core.model.Product;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BeaconUtil {

    /** Visits are handled one at a time, off the main thread, as beacon services deliver them. */
    private static final ExecutorService sVisits = Executors.newSingleThreadExecutor();

    /** Hands a visit that a beacon service saw to the product's beacon controller. */
    public static void sendVisit(Context context, final BeaconVisit visit) {
        final BeaconController controller = Product.getInstance().getBeaconController();
        sVisits.execute(new Runnable() {
            @Override
            public void run() {
                controller.onBeaconVisit(visit);
            }
        });
    }
}
