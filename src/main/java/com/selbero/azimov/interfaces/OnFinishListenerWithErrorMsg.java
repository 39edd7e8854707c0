/*
 * Callback told whether a job succeeded, with an error message.
 */
package com.selbero.azimov.interfaces;

public interface OnFinishListenerWithErrorMsg {

    void onFinish(Boolean success, String errorMsg);
}
