package com.selbero.azimov.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.widget.Button;

import com.selbero.azimov.R;

/**
 * For a dangerous permission: once the user refused it for good, only the system settings of
 * this app can grant it.
 */
public class DangerousPermissionHelper {

    private final Activity mActivity;

    public DangerousPermissionHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * A button that opens this app's system settings when the permission is denied and the system
     * no longer asks for it; else null.
     * Call it only from a refused request's result: a permission never asked has no rationale either.
     */
    public Button getAppSettingsButton(String permission) {
        if (ActivityCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
            return null;
        }
        Button button = new Button(mActivity);
        button.setText(R.string.app_settings);
        button.setOnClickListener(new AppSettingsClickListener(this, mActivity));
        return button;
    }
}
