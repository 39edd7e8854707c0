/*
 * Describes what to do when a beacon triggers: trigger type, active time window, dwell time,
 * message texts, deep links, flags, trigger frequency and a minimum signal strength. It is built
 * from a mutable Fields bag, which BeaconActionDAO fills from a database row, and then answers
 * checks such as whether the current time lies in the window and whether a signal reading is
 * strong enough. Deep links are turned into Nav objects on demand, with getNav using the fallback
 * link when the main one is empty. Two actions of the same class are equal when their serials are
 * equal.
 */
package com.pritelor.beacon;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Event;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.DateUtil;

import java.net.URI;
import java.util.Date;

public class BeaconAction {

    private final String mSerial;
    private final TriggerType mTriggerType;
    private final Date mTimeStart;
    private final Date mTimeStop;
    private final long mMinDwellTimeInMilli;
    private final String mMessage;
    private final String mFallbackMessage;
    private final String mDeepLinkUrl;
    private final String mFallbackDeepLinkUrl;
    private final boolean mIsBackgroundModeEnabled;
    private final boolean mIsInRange;
    private final boolean mIsTrackingFootFall;
    private final long mTriggerFrequencyMilliseconds;
    private final int mMinRSSI;

    /**
     * Mutable parameter bag with package-private fields, filled field by field and then passed to
     * the constructor; the two deep link strings start out empty rather than null.
     */
    public static class Fields {
        String serial;
        TriggerType triggerType;
        Date timeStart;
        Date timeStop;
        long minDwellTimeInMilli;
        String message;
        String fallbackMessage;
        String deepLinkUrl = "";
        String fallbackDeeplinkUrl = "";
        boolean isBackgroundModeEnabled;
        boolean isInRange;
        boolean isTrackingFootFall;
        long triggerFrequencyMilliseconds;
        int minRSSI;
        int maxRSSI;
    }

    public BeaconAction(Fields fields) {

        mSerial = fields.serial;
        mTriggerType = fields.triggerType;
        mTimeStart = fields.timeStart;
        mTimeStop = fields.timeStop;
        mMinDwellTimeInMilli = fields.minDwellTimeInMilli;
        mMessage = fields.message;
        mFallbackMessage = fields.fallbackMessage;

        // A null deep link becomes the empty string, so getNav and getActionId never see null for
        // the main link.
        if (fields.deepLinkUrl != null) {
            mDeepLinkUrl = fields.deepLinkUrl;
        } else {
            mDeepLinkUrl = "";
        }

        mFallbackDeepLinkUrl = fields.fallbackDeeplinkUrl;
        mIsBackgroundModeEnabled = fields.isBackgroundModeEnabled;
        mIsInRange = fields.isInRange;
        mIsTrackingFootFall = fields.isTrackingFootFall;
        mTriggerFrequencyMilliseconds = fields.triggerFrequencyMilliseconds;
        mMinRSSI = fields.minRSSI;
    }

    /**
     * Zero means no threshold and accepts any reading; a negative minimum accepts only readings
     * strictly above it, e.g. with -80 a reading of -70 passes while -80 or -85 fails; a positive
     * minimum accepts nothing.
     */
    public boolean validRssi(int rawSignalStrength) {
        return (mMinRSSI < 0 && mMinRSSI < rawSignalStrength) || mMinRSSI == 0;
    }

    public String getSerial() {
        return mSerial;
    }

    public TriggerType getTriggerType() {
        return mTriggerType;
    }

    public Date getTimeStart() {
        return mTimeStart;
    }

    public Date getTimeStop() {
        return mTimeStop;
    }

    public long getMinDwellTimeInMilli() {
        return mMinDwellTimeInMilli;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSmartMessage() {
        Nav nav = getNav();
        return nav != null && nav.isSmartNotification();
    }

    @Nullable
    public Nav getNav() {
        // The main link wins unless empty; when both the main and the fallback link are empty or
        // null there is no Nav.
        String url = mDeepLinkUrl;
        if (TextUtils.isEmpty(mDeepLinkUrl)) {
            url = mFallbackDeepLinkUrl;
        }

        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            return new Nav(URI.create(url));
        }
    }

    public String getFallbackMessage() {
        return mFallbackMessage;
    }

    public String getDeeplinkUrl() {
        return mDeepLinkUrl;
    }

    public String getFallbackDeeplinkUrl() {
        return mFallbackDeepLinkUrl;
    }

    public boolean isBackgroundModeEnabled() {
        return mIsBackgroundModeEnabled;
    }

    public boolean isInRange() {
        return mIsInRange;
    }

    public boolean isTrackingFootFall() {
        return mIsTrackingFootFall;
    }

    /**
     * Both bounds are inclusive and a null bound is open, so an action with neither start nor stop
     * is always on time.
     */
    public boolean isOnTime() {
        Date now = DateUtil.currentDateTime();
        return
            (
                    mTimeStart == null
                            || mTimeStart.before(now)
                            || mTimeStart.equals(now)
            )
        &&  (
                    mTimeStop == null
                            || mTimeStop.after(now)
                            || mTimeStop.equals(now)
            );

    }

    public long getTriggerFrequencyMilliseconds() {
        return mTriggerFrequencyMilliseconds;
    }

    /**
     * Action ID is a combination of the actionSerial + nav.obj.serial in case it is
     * an Event detail.
     * @return an action id to help identify duplicated actions.
     */
    public String getActionId() {

        // For an action with serial A1 whose deep link resolves to a current Event with serial E9,
        // the id is A1_E9; any other link leaves it as A1.
        String result = mSerial;
        Nav nav = new Nav(URI.create(mDeepLinkUrl));
        DataObject obj = nav.obj();
        if (nav.isCurrentEvent() && obj instanceof Event) {
            result += "_" + obj.serial();
        }

        return result;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BeaconAction that = (BeaconAction) o;
        // Identity is the serial alone, matching hashCode, so actions built from different rows
        // with the same serial count as equal.
        return mSerial.equals(that.mSerial);
    }

    @Override
    public int hashCode() {
        return mSerial.hashCode();
    }

    @Override
    public String toString() {
        return "BeaconAction{" +
                "mSerial=" + mSerial +
                ", mTriggerType=" + mTriggerType +
                ", mTimeStart=" + mTimeStart +
                ", mTimeStop=" + mTimeStop +
                ", mMinDwellTimeInMilli=" + mMinDwellTimeInMilli +
                ", mMessage='" + mMessage + '\'' +
                ", mFallbackMessage='" + mFallbackMessage + '\'' +
                ", mDeeplinkUrl='" + mDeepLinkUrl + '\'' +
                ", mFallbackDeeplinkUrl='" + mFallbackDeepLinkUrl + '\'' +
                ", mIsBackgroundModeEnabled=" + mIsBackgroundModeEnabled +
                ", mIsInRange=" + mIsInRange +
                ", mIsTrackingFootFall=" + mIsTrackingFootFall +
                ", mTriggerFrequencyMilliseconds=" + mTriggerFrequencyMilliseconds +
                '}';
    }
}
