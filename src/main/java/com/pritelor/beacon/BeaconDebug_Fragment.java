/*
 * Builds a scrolling beacon debug screen entirely in code and keeps it up to date from event-bus
 * messages. onCreate registers for the bus, onCreateView stacks the sections into one vertical
 * layout, and onActivityCreated fills the three text views that read from the product's beacon
 * helper. After that, OnBeaconTrigger events redraw those three views and OnBeaconVisit events add
 * to a capped visit log. The set...TV methods use the text view fields that the init... methods
 * assign, so they rely on onCreateView having run first.
 */
package com.pritelor.beacon;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.pritelor.beacon.visit.BeaconVisit;
import com.pritelor.beacon.visit.GenericBeaconVisit;
import com.pritelor.core.model.Product;
import com.squareup.otto.Subscribe;
import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.fragments.AzimovFragmentImpl;
import com.selbero.azimov.interfaces.BeaconServiceManager;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.otto.OnBeaconTrigger;
import com.selbero.azimov.otto.OnBeaconVisit;
import com.selbero.azimov.util.NetworkUtil;
import com.selbero.azimov.util.Util;
import com.selbero.azimov.util.ViewUtil;
import com.selbero.azimov.util.alert.AlertUtil;
import com.selbero.azimov.util.alert.IActionableAlertBuilder;
import com.selbero.azimov.view.AzimovButton;
import com.selbero.azimov.view.AzimovTextView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * Beacon debug fragment
 */
@TargetApi(14)
public class BeaconDebug_Fragment extends AzimovFragmentImpl {

    /**
     * The logged visits
     */
    private Stack<BeaconVisit> mVisits = new Stack<>();
    /**
     * The triggered action ids
     */
    private TextView mTriggeredActionIdsTV;
    /**
     * In range venues
     */
    private TextView mInRangeVenuesTV;
    /**
     * Trigger times
     */
    private TextView mTriggerTimesTV;
    /**
     * The log text view
     */
    private TextView mLogTV;

    /**
     * Handle visits
     *
     * @param ottoVisit the visit
     */
    @Subscribe
    public void logVisit(OnBeaconVisit ottoVisit) {
        // Add the visit
        mVisits.add(ottoVisit.visit);
        // Reduce
        if (mVisits.size() > 20) {
            // Index 0 is the oldest visit because add appends at the end. The check runs once per
            // add, so the stack peaks at 21 entries and then drops to 11 by discarding the ten
            // oldest.
            for (int i = 0; i < 10; i++) {
                mVisits.remove(0);
            }
        }
        // The whole log is rebuilt on every visit, and each entry is put in front of the text so
        // far, which puts the newest visit on top. With visits A, B and C in the stack, the text
        // becomes "C\n\nB\n\nA\n\n".
        String text = "";
        // Add the events
        for (BeaconVisit visit : mVisits) {
            text = visit.toString() + "\n\n" + text;
        }
        mLogTV.setText(text);
    }

    /**
     * On action triggered
     *
     * @param beaconTrigger the trigger
     */
    @Subscribe
    public void onActionTrigger(OnBeaconTrigger beaconTrigger) {
        // The trigger event's own contents are not read. Any trigger redraws all three
        // helper-backed sections from the helper's current state.
        setTriggeredActionIdsTV();
        setInRangeVenuesTV();
        setTriggerTimesTV();
    }

    /**
     * On created
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Bus subscriptions (logVisit, onActionTrigger) can fire only after registerForBus. The
        // hidden soft input state keeps the keyboard down when the screen opens, even though it
        // contains number fields.
        super.onCreate(savedInstanceState);

        // Register
        registerForBus();

        // Update the soft input mode
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * View created
     *
     * @param inflater           the inflater
     * @param container          the container
     * @param savedInstanceState the saved instance state
     * @return the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A ScrollView holds a single child, so every section goes into the one vertical
        // LinearLayout added to it. Util.dpToPixel(8) turns 8dp into the pixel padding used on all
        // four sides.
        ScrollView scrollView = new ScrollView(getActivity());
        int pad = Util.dpToPixel(8);
        scrollView.setPadding(pad, pad, pad, pad);
        // Root
        final LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(layout);

        // layout params
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Add the service switch
        Switch serviceSwitch = new Switch(getActivity());
        serviceSwitch.setText(R.string.beacon_debug_service);
        // The manager is fetched once and captured by the switch listener. The switch starts in
        // whatever state isFeatureEnabled reports, and toggling it calls enable or disable
        // directly.
        final BeaconServiceManager manager = Product.getInstance().getBeaconManager();
        serviceSwitch.setChecked(manager.isFeatureEnabled());
        serviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    manager.enable();
                } else {
                    manager.disable();
                }
            }
        });
        // All sections share one MATCH_PARENT by WRAP_CONTENT params object, except the log, which
        // gets its own fixed-height params.
        layout.addView(serviceSwitch, layoutParams);

        // The order of these calls sets the top-to-bottom order of sections on screen. They also
        // assign the text view fields that later refresh calls write to.
        initFakeTriggers(layout, layoutParams);
        initAllowedTriggers(layout, layoutParams);
        initTriggerTimes(layout, layoutParams);
        initTriggeredActionIds(layout, layoutParams);
        initArubaSection(layout, layoutParams);
        initInRangeVenues(layout, layoutParams);
        initLog(layout, layoutParams);

        return scrollView;
    }

    /**
     * Initialize the View
     */
    private void initFakeTriggers(final LinearLayout layout, final LinearLayout.LayoutParams layoutParams) {
        layout.addView(ViewUtil.MakeSectionHeaderItem.with(getActivity(), R.string.debug_header_fake_beacon_trigger)
                .getView(), layoutParams);
        // With attachToRoot set to true, inflate returns the root layout, not the inflated
        // content. The findViewById lookups below therefore search the whole debug layout for
        // these ids.
        View mergeFakeLayout = LayoutInflater.from(Controller.getContext()).inflate(R.layout.layout_fake_triggers, layout, true);

        final RadioGroup rgTriggerGroup = mergeFakeLayout.findViewById(R.id.rg_trigger_group);
        Button bnTriggerBeacon = mergeFakeLayout.findViewById(R.id.bn_trigger_beacon);
        final TextView tvBeaconMajorId = mergeFakeLayout.findViewById(R.id.tv_beacon_major_id);

        bnTriggerBeacon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked "arrival" radio builds an ARRIVAL visit and a checked "linger" radio
                // builds a DWELL visit. Anything else, including no selection
                // (getCheckedRadioButtonId returns -1), falls through to DEPARTURE.
                int radioButtonId = rgTriggerGroup.getCheckedRadioButtonId();
                BeaconVisit beaconVisit;
                // The serial is taken exactly as typed into the major-id field, with no trimming
                // or validation, so it may be empty.
                String serial = tvBeaconMajorId.getText().toString();
                if(R.id.rb_arrival == radioButtonId){
                    beaconVisit = new GenericBeaconVisit(serial,
                            TriggerType.ARRIVAL, null,
                            System.currentTimeMillis(), 0, "arrival_test");
                } else if(R.id.rb_linger == radioButtonId) {
                    // Only the linger case passes 135230 in this position; the arrival and
                    // departure cases pass 0. Each case also sets its own label string.
                    beaconVisit = new GenericBeaconVisit(serial,
                            TriggerType.DWELL, null,
                            System.currentTimeMillis(), 135230, "linger_test");
                } else {
                    beaconVisit = new GenericBeaconVisit(serial,
                            TriggerType.DEPARTURE, null,
                            System.currentTimeMillis(), 0, "departure_test");
                }
                // The built visit is handed to BeaconUtil.sendVisit with the fragment's context.
                BeaconUtil.sendVisit(getContext(), beaconVisit);
            }
        });


    }

    /**
     * Initialize the View
     */
    private void initTriggerTimes(final LinearLayout layout, final LinearLayout.LayoutParams layoutParams) {
        layout.addView(ViewUtil.MakeSectionHeaderItem.with(getActivity(), R.string.beacon_debug_trigger_times_header)
                .getView(), layoutParams);
        mTriggerTimesTV = new AzimovTextView(getActivity());
        layout.addView(mTriggerTimesTV, layoutParams);
        Button triggerTimesClearBtn = new AzimovButton(getActivity());
        triggerTimesClearBtn.setText(R.string.beacon_debug_trigger_times_clear);
        // Clearing calls clearTriggeredActions on the helper and redraws only the trigger-times
        // text.
        triggerTimesClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same helper call the action-ids clear button makes. Both sections
                // read the same getTriggerTimes map.
                Product.getInstance().getBeaconHelper().clearTriggeredActions();
                setTriggerTimesTV();
            }
        });
        layout.addView(triggerTimesClearBtn, layoutParams);
    }

    /**
     * Init the log
     */
    private void initLog(final LinearLayout layout, final LinearLayout.LayoutParams layoutParams) {
        layout.addView(ViewUtil.MakeSectionHeaderItem.with(getActivity(), R.string.beacon_debug_log_header).getView(),
                layoutParams);
        mLogTV = new AzimovTextView(getActivity());
        // The log gets a fixed height of 300dp instead of wrapping its content, so a long log does
        // not make the page grow.
        layout.addView(mLogTV, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dpToPixel(300)));
        Button logClearBtn = new AzimovButton(getActivity());
        logClearBtn.setText(R.string.beacon_debug_log_clear);
        logClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visits go with the text, so the next visit does not redraw them.
                mVisits.clear();
                mLogTV.setText("");
            }
        });
        layout.addView(logClearBtn, layoutParams);
    }

    /**
     * Init the triggered action text
     */
    private void initTriggeredActionIds(final LinearLayout layout, final LinearLayout.LayoutParams layoutParams) {
        layout.addView(ViewUtil.MakeSectionHeaderItem.with(getActivity(), R.string.beacon_debug_triggered_action_ids_header)
                .getView(), layoutParams);
        mTriggeredActionIdsTV = new AzimovTextView(getActivity());
        layout.addView(mTriggeredActionIdsTV, layoutParams);
        Button triggeredActionIdsClearBtn = new AzimovButton(getActivity());
        triggeredActionIdsClearBtn.setText(R.string.beacon_debug_triggered_action_ids_clear);
        triggeredActionIdsClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the action-ids text is redrawn here. The trigger-times view shows the
                // cleared state on the next trigger event or the next refresh in
                // onActivityCreated.
                Product.getInstance().getBeaconHelper().clearTriggeredActions();
                setTriggeredActionIdsTV();
            }
        });
        layout.addView(triggeredActionIdsClearBtn, layoutParams);
    }

    /**
     * The Aruba section appears only when the named class can be loaded. Class.forName either
     * returns the class or throws, so the null test comes out true whenever no exception is
     * thrown.
     */
    private void initArubaSection(final LinearLayout layout, final LinearLayout.LayoutParams layoutParams) {
        boolean hasArubaLibrary;
        try {
            hasArubaLibrary = Class.forName("com.pritelor.arubabeacons.ArubaBeacons") != null;
        } catch (ClassNotFoundException e) {
            hasArubaLibrary = false;
        }
        if (hasArubaLibrary) {
            layout.addView(ViewUtil.MakeSectionHeaderItem.with(getActivity(), R.string.beacon_debug_aruba_header)
                    .getView(), layoutParams);

            // Each Aruba button passes a no-argument method name to onArubaDebugBtnClick and
            // requires internet access.
            addButton(R.string.beacon_debug_aruba_start_monitoring, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onArubaDebugBtnClick("startMonitoring", true);
                }
            }, layout, layoutParams);

            addButton(R.string.beacon_debug_aruba_stop_monitoring, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onArubaDebugBtnClick("stopMonitoring", true);
                }
            }, layout, layoutParams);

            addButton(R.string.beacon_debug_aruba_campaigns_reset, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onArubaDebugBtnClick("resetAllCampaigns", true);
                }
            }, layout, layoutParams);
        }
    }

    /**
     * The network check runs first; without a connection, no reflection is attempted and the alert
     * text says so. Otherwise the static getInstance is invoked with a null receiver, which is
     * valid because the method is static, and the named no-argument method is then invoked on the
     * returned object. Any failure along the way, including a missing method or a null instance,
     * is caught and its message becomes the alert text. On success, the text is the method name
     * followed by " success".
     */
    private void onArubaDebugBtnClick(String methodName, boolean isInternetRequired) {
        String message;
        if (isInternetRequired && !NetworkUtil.isInternetConnected()) {
            message = "Internet connection required";
        } else {
            try {
                Class<?> arubaBeaconsClass = Class.forName("com.pritelor.arubabeacons.ArubaBeacons");
                Method getInstanceMethod = arubaBeaconsClass.getMethod("getInstance");
                Object arubaBeaconsInstance = getInstanceMethod.invoke(null);
                if (arubaBeaconsInstance == null) {
                    throw new Exception("Error: ArubaBeacons instance is null");
                }
                Method method = arubaBeaconsClass.getMethod(methodName);
                method.invoke(arubaBeaconsInstance);
                message = methodName + " success";
            } catch (Exception e) {
                message = e.getMessage();
            }
        }
        // The alert is shown only when AlertUtil returns a builder; a null builder means the
        // message is dropped without any notice.
        IActionableAlertBuilder builder = AlertUtil.getActionableAlert(getActivity());
        if (builder != null) {
            builder.text(message).show();
        }
    }

    /**
     * In range venues
     *
     * @param layout       the layout
     * @param layoutParams the params
     */
    private void initInRangeVenues(final LinearLayout layout, final LinearLayout.LayoutParams layoutParams) {
        layout.addView(ViewUtil.MakeSectionHeaderItem.with(getActivity(), R.string.beacon_debug_in_range_action_ids_header)
                .getView(), layoutParams);
        // The text view comes from setInRangeVenuesTV, and the button clears the helper's in-range
        // data through clearInRange before redrawing.
        mInRangeVenuesTV = new AzimovTextView(getActivity());
        layout.addView(mInRangeVenuesTV, layoutParams);
        Button inRangeClearBtn = new AzimovButton(getActivity());
        inRangeClearBtn.setText(R.string.beacon_debug_triggered_action_ids_clear);
        inRangeClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Product.getInstance().getBeaconHelper().clearInRange();
                setInRangeVenuesTV();
            }
        });
        layout.addView(inRangeClearBtn, layoutParams);
    }

    /**
     * The allowed triggers
     *
     * @param layout       the layout
     * @param layoutParams the params
     */
    private void initAllowedTriggers(final LinearLayout layout, final LinearLayout.LayoutParams layoutParams) {
        // Builds a horizontal row: a label, a count field, a period label, a period field and a
        // button. Both fields accept only numeric input and start at "0".
        layout.addView(ViewUtil.MakeSectionHeaderItem.with(getActivity(), R.string.beacon_debug_allowed_triggers).getView(),
                layoutParams);
        LinearLayout allowedTriggersLayout = new LinearLayout(getActivity());
        allowedTriggersLayout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(allowedTriggersLayout, layoutParams);
        TextView allowedTriggerCountLabelTV = new TextView(getActivity());
        allowedTriggerCountLabelTV.setText(R.string.beacon_debug_allowed_triggers_max);
        allowedTriggersLayout.addView(allowedTriggerCountLabelTV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Allowed triggers count
        final EditText allowedTriggersCountET = new EditText(getActivity());
        allowedTriggersCountET.setText("0");
        allowedTriggersCountET.setInputType(InputType.TYPE_CLASS_NUMBER);
        // A zero width with weight 1 makes the two number fields split the width left over after
        // the labels and the button.
        allowedTriggersLayout.addView(allowedTriggersCountET, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Allowed trigger period
        TextView allowedTriggerPeriodLabelTV = new TextView(getActivity());
        allowedTriggerPeriodLabelTV.setText(R.string.beacon_debug_allowed_triggers_period);
        allowedTriggersLayout.addView(allowedTriggerPeriodLabelTV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final EditText allowedTriggersPeriodET = new EditText(getActivity());
        allowedTriggersPeriodET.setText("0");
        allowedTriggersPeriodET.setInputType(InputType.TYPE_CLASS_NUMBER);
        allowedTriggersLayout.addView(allowedTriggersPeriodET, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The button
        Button allowedTriggersBtn = new Button(getActivity());
        allowedTriggersBtn.setText(R.string.beacon_debug_allowed_triggers_change);
        allowedTriggersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        allowedTriggersLayout.addView(allowedTriggersBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Activity created
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The refreshes run here because onCreateView has already assigned the text view fields by
        // this point, so the first screen shows the helper's current data.
        super.onActivityCreated(savedInstanceState);

        setTriggeredActionIdsTV();
        setInRangeVenuesTV();
        setTriggerTimesTV();
    }

    /**
     * Set the value of the triggered actions text view
     */
    private void setTriggeredActionIdsTV() {
        // Setup the triggered actions
        mTriggeredActionIdsTV.setText(TextUtils.join(" - ",
                Product.getInstance().getBeaconHelper().getTriggerTimes().keySet()));
    }

    /**
     * Set the in range venues
     */
    private void setInRangeVenuesTV() {
        // Each venue is written as serial|name, and entries are joined with " - ". For example,
        // two venues give "S1|Lobby - S2|Gate". An empty list leaves the view blank.
        List<Venue> inRangeVenues = Product.getInstance().getBeaconHelper().getVenues();
        // Setup the in range venues
        StringBuilder inRangeVenuesText = new StringBuilder();
        for (Venue inRangeVenue : inRangeVenues) {
            if (inRangeVenuesText.length() > 0) {
                inRangeVenuesText.append(" - ");
            }
            inRangeVenuesText.append(inRangeVenue.serial()).append("|").append(inRangeVenue.name());
        }
        mInRangeVenuesTV.setText(inRangeVenuesText.toString());
    }

    /**
     * Set the trigger times
     */
    private void setTriggerTimesTV() {
        // These are the values of the same map whose keys are the action ids shown above. Times
        // therefore appear in the map's iteration order, which matches the order of the ids from
        // keySet.
        Collection<Long> triggerTimes = Product.getInstance().getBeaconHelper().getTriggerTimes().values();
        StringBuilder triggerTimesString = new StringBuilder();
        // The pattern shows day of month, hours, minutes and seconds, in the default time zone, so
        // a time on the 5th at 14:03:09 reads "05.14:03:09". Month and year are not shown.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.HH:mm:ss", Locale.US);
        for (long triggerTime : triggerTimes) {
            // Each stored value is used directly as epoch milliseconds.
            Date date = new Date(triggerTime);
            if (triggerTimesString.length() > 0) {
                triggerTimesString.append(" - ");
            }
            triggerTimesString.append(sdf.format(date));
        }
        mTriggerTimesTV.setText(triggerTimesString.toString());
    }

    /**
     * Resolves the string resource with getString and passes the text to the String overload.
     */
    private void addButton(int textResId, View.OnClickListener listener, final LinearLayout layout, final LinearLayout.LayoutParams layoutParams) {
        addButton(getString(textResId), listener, layout, layoutParams);
    }

    /**
     * The button is appended at the end of the given layout, so the order of calls sets the button
     * order.
     */
    private void addButton(String text, View.OnClickListener listener, final LinearLayout layout, final LinearLayout.LayoutParams layoutParams) {
        Button button = new AzimovButton(getActivity());
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button, layoutParams);
    }
}
