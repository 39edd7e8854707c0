package com.selbero.azimov;

import com.selbero.azimov.model.Model;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.model.userData.UserData;

import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The app as each test starts it, as a new process would: what the process kept of the last
 * test (its data folder, user-data database and bus subscribers) is forgotten first.
 */
public class TestController extends Controller {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(Model.class, "sAppFolder", null);
        ReflectionHelpers.setField(UserData.getInstance(), "mDB", null);
        ReflectionHelpers.<Map<?, ?>>getField(BusProvider.getInstance(), "handlersByType").clear();
        super.onCreate();
    }
}
