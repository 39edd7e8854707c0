/*
 * An attendee, read lazily from the attendee table by its serial.
 */
package com.selbero.azimov.model;

public class Attendee extends DataObject {

    public Attendee(long serial) {
        super(serial);
    }

    @Override
    protected String getTable() {
        return "attendee";
    }
}
