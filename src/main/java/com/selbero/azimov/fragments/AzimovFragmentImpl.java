package com.selbero.azimov.fragments;

import android.support.v4.app.Fragment;

import com.selbero.azimov.interfaces.AzimovFragment;
import com.selbero.azimov.model.otto.BusProvider;

/**
 * A screen of the app; one that registers for the bus is unregistered when it goes.
 */
public class AzimovFragmentImpl extends Fragment implements AzimovFragment {

    private boolean mRegistered;

    protected void registerForBus() {
        if (!mRegistered) {
            BusProvider.register(this);
            mRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        if (mRegistered) {
            BusProvider.unregister(this);
            mRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPress() {
        return false;
    }
}
