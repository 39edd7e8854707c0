/*
 * Holds the app's custom permission names as string constants, grouped under a nested permission
 * class so code can refer to them without retyping the strings.
 */
package com.veldevan.seawheeze;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.veldevan.seawheeze.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE = "com.veldevan.seawheeze.permission.MAPS_RECEIVE";
    public static final String RECEIVE_ADM_MESSAGE = "com.veldevan.seawheeze.permission.RECEIVE_ADM_MESSAGE";
    public static final String UA_DATA = "com.veldevan.seawheeze.permission.UA_DATA";
  }
}
