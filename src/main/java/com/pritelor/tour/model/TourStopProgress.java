/*
 * A mutable record of progress for one stop of one tour; only the two serials are fixed, and the
 * rest start at zero seconds and not complete.
 */
package com.pritelor.tour.model;

/** How far the user got at one stop of a tour; a new one is enabled. */
public class TourStopProgress {

    /**
     * Together with the tour serial, this names the stop's row; the fields follow the
     * tour_stop_progress columns stop, tour, progress_seconds, complete and enabled.
     */
    private final long mStopSerial;
    private final long mTourSerial;
    private long mProgressSeconds;
    private boolean mComplete;
    private boolean mEnabled = true;

    public TourStopProgress(long stopSerial, long tourSerial) {
        mStopSerial = stopSerial;
        mTourSerial = tourSerial;
    }

    public long getStopSerial() {
        return mStopSerial;
    }

    public long getTourSerial() {
        return mTourSerial;
    }

    public long getProgressSeconds() {
        return mProgressSeconds;
    }

    public void setProgressSeconds(long progressSeconds) {
        mProgressSeconds = progressSeconds;
    }

    public boolean isComplete() {
        return mComplete;
    }

    public void setIsComplete(boolean complete) {
        mComplete = complete;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
