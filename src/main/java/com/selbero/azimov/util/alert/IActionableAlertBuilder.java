package com.selbero.azimov.util.alert;

/** Builds and shows an alert. */
public interface IActionableAlertBuilder {

    IActionableAlertBuilder text(String text);

    void show();
}
