package com.selbero.azimov.model;

public class Venue extends DataObject {

    public Venue(long serial) {
        super(serial);
    }

    @Override
    protected String getTable() {
        return "venue";
    }
}
