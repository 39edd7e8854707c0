/*
 * Reports whether the device has an active, connected network, using the system connectivity
 * service on the app context.
 */
package com.selbero.azimov.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selbero.azimov.Controller;

public class NetworkUtil {

    public static boolean isInternetConnected() {
        ConnectivityManager manager = (ConnectivityManager) Controller.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return network != null && network.isConnected();
    }
}
