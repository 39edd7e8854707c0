package com.selbero.azimov.services;

import com.selbero.azimov.model.Model;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the push service: the PID and the tags it would be sent are kept on this machine.
 */
public class PushServiceAdapter {

    private static final PushServiceAdapter sInstance = new PushServiceAdapter();

    private String mPid;
    private final Set<String> mTags = new LinkedHashSet<>();

    public static PushServiceAdapter getInstance() {
        return sInstance;
    }

    public void updatePid() {
        mPid = Model.getPid();
    }

    public String getPid() {
        return mPid;
    }

    public synchronized void addTag(String tag) {
        mTags.add(tag);
    }

    public synchronized void removeTag(String tag) {
        mTags.remove(tag);
    }

    public synchronized Set<String> getTags() {
        return new LinkedHashSet<>(mTags);
    }
}
