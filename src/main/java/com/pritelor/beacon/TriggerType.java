package com.pritelor.beacon;

/** When a beacon action fires: on arrival, on departure, or after lingering. */
public enum TriggerType {
    ARRIVAL, DEPARTURE, DWELL
}
