package com.selbero.azimov.services;

import com.selbero.azimov.model.Model;

/**
 * Stand-in for the push service: the PID it would be sent is kept on this machine.
 */
public class PushServiceAdapter {

    private static final PushServiceAdapter sInstance = new PushServiceAdapter();

    private String mPid;

    public static PushServiceAdapter getInstance() {
        return sInstance;
    }

    public void updatePid() {
        mPid = Model.getPid();
    }

    public String getPid() {
        return mPid;
    }
}
