package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.OnFinishListenerWithErrorMsg;
import com.selbero.azimov.model.userData.UserData;

/**
 * Stand-in for the share-schedule server (the product's share-schedule source): the friends and
 * their schedules are kept on this machine, in the user-data database, so a sync has nothing to
 * fetch; it fails only without that database.
 */
public class ShareScheduleApi {

    public void sync(OnFinishListenerWithErrorMsg listener) {
        boolean available = UserData.getInstance().getdb() != null;
        listener.onFinish(available, available ? null : "No user data");
    }
}
