/*
 * Reacts to beacon visits by running each configured action of the visited device. onBeaconVisit
 * posts the visit on the bus and looks up the device by beacon major. For every action it records
 * the action as in range, may save a footfall record and applies the visit's push tag. When the
 * visit matches and the helper allows a trigger, it reports analytics and game progress, marks the
 * trigger and hands the action to the message parser. The helper, DAO, parser, analytics and push
 * service all come from the Product passed at construction.
 */
package com.pritelor.beacon;

import android.location.Location;
import android.text.TextUtils;

import com.pritelor.analytics.AnalyticsManager;
import com.pritelor.analytics.events.GenericAnalyticEvent;
import com.pritelor.beacon.visit.BeaconVisit;
import com.pritelor.core.model.Product;
import com.selbero.azimov.game.GameActionType;
import com.selbero.azimov.game.GameApi;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.model.userData.FootFallTracking;
import com.selbero.azimov.otto.OnBeaconTrigger;
import com.selbero.azimov.otto.OnBeaconVisit;
import com.selbero.azimov.otto.OnNewFootfallTracking;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.services.PushServiceAdapter;
import com.selbero.azimov.util.Log;

import java.net.URI;
import java.util.Set;

public class GenericBeaconServiceController implements BeaconController {

    private static final String LOG_PREFIX = "BEACON CONTROLLER :: ";
    private final BeaconMessageParser mMessageParser;
    private BeaconDAO mBeaconDAO;
    private BeaconHelper mBeaconHelper;
    private final AnalyticsManager mAnalyticsManager;
    private final GameApi mGameApi;
    private final PushServiceAdapter mPushManager;

    public GenericBeaconServiceController(GameApi gameApi, Product product) {
        mBeaconDAO = product.getBeaconDAOFactory().getBeaconDAO();
        mBeaconHelper = product.getBeaconHelper();
        mMessageParser = product.getBeaconMessageParser();
        mAnalyticsManager = product.getAnalyticsManager();
        mGameApi = gameApi;
        mPushManager = product.getPushService();
    }

    // region - BeaconController
    @Override
    public void onBeaconVisit(BeaconVisit visit) {
        // Null visits are ignored before any bus event or lookup.
        if (visit == null) {
            return;
        }
        BusProvider.post(new OnBeaconVisit(visit));
        debug(visit.toString());
        // A major with no known device stops here, after the visit has already been posted.
        BeaconDevice device = mBeaconDAO.getDeviceWithMajor(visit.getBeaconMajor());
        if (device != null) {
            final Set<BeaconAction> actions = device.getActions();

            for (BeaconAction action : actions) {
                mBeaconHelper.inRange(action);
                updateFootfall(visit, action);
                // Called once per action with the same visit, so a device with three actions adds
                // or removes the same tag three times.
                handleBeaconTag(visit);
                if (visit.matches(action)) {
                    // canTrigger is checked before didTrigger records this action, so the helper's
                    // state changes only once the action actually fires.
                    if (mBeaconHelper.canTrigger(action)) {
                        long currentEventbaseId = AttendeeApi.getInstance().getCurrentAttendeeId();
                        String category = String.format("ID: %s Act: %s Usr: %s", device.getMajor(),
                                action.getSerial(), currentEventbaseId);
                        mAnalyticsManager.onAnalyticEvent(new GenericAnalyticEvent("Beacons",
                                "Triggered", category));

                        mGameApi.triggerAction(GameActionType.BEACON_TRIGGERED, "action_id", action.getActionId());
                        BusProvider.post(new OnBeaconTrigger(action));
                        mBeaconHelper.didTrigger(action);
                        debug(String.format("Triggering action %s", action));
                        // The parser taken from the product may be null; then the trigger is still
                        // reported but no alert is produced.
                        if (mMessageParser != null) {
                            mMessageParser.createMessage(action, visit.getBeaconMajor());
                        }
                    }
                }
            }
        }
    }

    private void handleBeaconTag(BeaconVisit visit) {
        String trigger = visit.getUaTag();
        if (!TextUtils.isEmpty(trigger) && mPushManager != null) {
            Log.d(this, "GeoFence Tag: " + trigger);
            // Only ARRIVAL and DEPARTURE change tags; other trigger types leave them unchanged.
            switch (visit.getTriggerType()) {
                case ARRIVAL:
                    mPushManager.addTag(trigger);
                    break;
                case DEPARTURE:
                    mPushManager.removeTag(trigger);
                    break;
            }
        }
    }

    private void updateFootfall(BeaconVisit visit, BeaconAction beaconAction) {
        // Footfall is recorded only for DWELL actions that track footfall, using the location and
        // level from the action's deeplink.
        if (!TriggerType.DWELL.equals(beaconAction.getTriggerType())) {
            return;
        }

        if (beaconAction.isTrackingFootFall()) {
            Nav nav = new Nav(URI.create(beaconAction.getDeeplinkUrl()));
            Location location = nav.getLocation();
            Integer level = null;
            try {
                // A missing or non-numeric level throws NumberFormatException, leaving level null
                // so no record is saved.
                level = Integer.parseInt(nav.getLevel());
            } catch (NumberFormatException e) {
                Log.e(this, "Level is not a number");
            }
            if (location != null && level != null) {
                SignalStrength signalStrength = visit.getSignalStrength();
                // Integer.MIN_VALUE stands in when the visit has no signal strength.
                int strength = signalStrength == null ? Integer.MIN_VALUE : signalStrength.getStrength();

                FootFallTracking tracking = new FootFallTracking(location.getLatitude(),
                        location.getLongitude(), level, strength, visit.getBeaconMajor(),
                        visit.getTriggerTimeMillis());
                // The record is saved first and then announced on the bus with
                // OnNewFootfallTracking.
                tracking.save();
                BusProvider.post(new OnNewFootfallTracking(tracking));

                Log.d(this, LOG_PREFIX + " footfall tracking " + tracking);
            }
        }
    }
    // endregion

    private void debug(String log) {
        Log.d(this, LOG_PREFIX + log);
    }
}
