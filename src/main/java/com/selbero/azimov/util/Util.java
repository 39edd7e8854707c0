/*
 * Static helpers that screens share: joining the names of data objects, converting dp to pixels
 * with the density of Controller's context, testing strings for content, checking or enabling the
 * default Bluetooth adapter, and running work on the main thread.
 */
package com.selbero.azimov.util;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selbero.azimov.Controller;
import com.selbero.azimov.interfaces.OnFinishListener;
import com.selbero.azimov.model.DataObject;

import java.util.ArrayList;
import java.util.List;

public class Util {

    /** The names, comma separated. */
    public static String createNameList(List<? extends DataObject> objects) {
        List<String> names = new ArrayList<>();
        for (DataObject object : objects) {
            names.add(object.name());
        }
        // An empty list gives an empty string; with two objects the result is "a, b".
        return TextUtils.join(", ", names);
    }

    public static int dpToPixel(int dp) {
        // Math.round goes to the nearest pixel: at density 1.5, 8 dp gives 12 px and 3 dp gives
        // 4.5, which rounds to 5. Controller's context must already be set.
        return Math.round(dp * Controller.getContext().getResources().getDisplayMetrics().density);
    }

    public static boolean hasValue(String value) {
        return !TextUtils.isEmpty(value);
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth, so this gives false rather
        // than throwing.
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the Bluetooth adapter to turn on; the listener hears whether it did. */
    public static void turnBluetoothOn(OnFinishListener listener) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The listener is called at once on the caller's thread. It gets false when there is no
        // adapter, and otherwise gets enable()'s return value.
        listener.onFinish(adapter != null && adapter.enable());
    }

    /** Runs now on the UI thread, else posts there. */
    public static void runOnUiThread(Runnable runnable) {
        // The looper comparison avoids a needless post, so a caller already on the main thread
        // sees the work done before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
