package com.selbero.azimov;

import com.selbero.azimov.model.Model;
import com.selbero.azimov.model.userData.UserData;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app as each test starts it. Every test gets a new data folder, so what the process kept of
 * the last test's folder is forgotten first.
 */
public class TestController extends Controller {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(Model.class, "sAppFolder", null);
        ReflectionHelpers.setField(UserData.getInstance(), "mDB", null);
        super.onCreate();
    }
}
