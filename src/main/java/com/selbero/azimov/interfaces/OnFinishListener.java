/*
 * Callback told whether a job succeeded; Theme's theme-file download uses it.
 */
package com.selbero.azimov.interfaces;

public interface OnFinishListener {

    void onFinish(Boolean success);
}
