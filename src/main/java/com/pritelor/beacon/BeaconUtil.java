package com.pritelor.beacon;

import android.content.Context;

import com.pritelor.beacon.visit.BeaconVisit;
import com.pritelor.core.model.Product;

public class BeaconUtil {

    /** Hands a visit that a beacon service saw to the product's beacon controller. */
    public static void sendVisit(Context context, BeaconVisit visit) {
        Product.getInstance().getBeaconController().onBeaconVisit(visit);
    }
}
