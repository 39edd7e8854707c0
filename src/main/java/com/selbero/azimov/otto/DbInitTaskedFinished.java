package com.selbero.azimov.otto;

/** Posted once the event database is open and the caches are reset. */
public class DbInitTaskedFinished {
}
