/*
 * Fills the inner content of a Google Maps info window for markers whose snippet encodes a type
 * and a serial. The map calls getInfoContents, which parses the snippet into a MarkerObject and
 * renders into a single view that the constructor inflates once and every call reuses. Venue
 * markers get a remote icon, the title, and an event count or subtitle; user pins get the app icon
 * and the title only. The currentMarkerInfoWindowIconToUpdate flag is shared between renders and
 * the download callback, and limits how often the window is re-shown after an icon arrives.
 */
package com.selbero.azimov.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.OnFinishListener;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.util.FileCache;
import com.selbero.azimov.util.ImageUtil;
import com.selbero.azimov.util.ViewUtil;

public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final View mContents;
    /**
     * Starts true so the first uncached download may re-show its window, and is set back to true
     * whenever a render finds its icon already cached.
     */
    private boolean currentMarkerInfoWindowIconToUpdate = true;

    public CustomInfoWindowAdapter(ViewGroup container) {
        LayoutInflater layoutInflater = LayoutInflater.from(Controller.getContext());
        mContents = layoutInflater.inflate(R.layout.marker_info_window, container, false);
    }

    /**
     * Returning null keeps the map's default window frame, so the map then calls getInfoContents
     * for the inner content.
     */
    @Override
    public View getInfoWindow(final Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(final Marker marker) {
        // The same view object is refilled on each call; when the snippet does not parse, render
        // sets nothing and the view keeps the previous marker's content.
        render(marker, mContents);
        return mContents;
    }

    private void render(final Marker marker, View view) {

        ImageView imageView = view.findViewById(R.id.marker_info_window_image);
        TextView titleUi = view.findViewById(R.id.marker_info_window_title);
        TextView snippetUi = view.findViewById(R.id.marker_info_window_subtitle);

        MarkerObject markerObject = getMarkerObject(marker);
        if (markerObject != null) {

            // A markerType left null by an unknown type name matches neither branch, so nothing is
            // rendered for it.
            if (markerObject.markerType == MarkerObject.TYPE.VENUE) {
                // venue case

                Venue markerVenue = new Venue(markerObject.markerSerial);

                // set the icon
                String iconUrl = markerVenue.picture_url();
                if (!TextUtils.isEmpty(iconUrl)) {
                    // Only an uncached icon is downloaded with a placeholder and a completion
                    // callback; a cached one is loaded straight into the view.
                    if (!FileCache.getInstance().fileExists(iconUrl)) {
                        ImageUtil.PopulateImageView.with(imageView, iconUrl).placeholder(ViewUtil.getPlaceholderDrawable(Controller.getContext(), ViewUtil.PLACEHOLDER_TYPE.VENUE))
                                .onNewThreadListener(new OnFinishListener() {
                                    @Override
                                    public void onFinish(Boolean success) {
                                        // The map draws the info window as a static snapshot, so a
                                        // late download only appears if the window is shown again.
                                        // The flag allows one re-show, so the re-render that
                                        // follows does not start the cycle again. That render finds
                                        // the icon cached and allows the next marker's re-show.
                                        if (currentMarkerInfoWindowIconToUpdate) {
                                            currentMarkerInfoWindowIconToUpdate = false;
                                            marker.showInfoWindow();
                                        }
                                    }
                                }).run();
                    } else {
                        currentMarkerInfoWindowIconToUpdate = true;
                        ImageUtil.PopulateImageView.with(imageView, iconUrl).run();
                    }
                } else {
                    // With no icon URL the venue placeholder is shown and no download starts.
                    imageView.setImageDrawable(ViewUtil.getPlaceholderDrawable(Controller.getContext(), ViewUtil.PLACEHOLDER_TYPE.VENUE));
                }

                //set title
                titleUi.setText(marker.getTitle());

                //set snippet
                int count = markerVenue.nb_events(Controller.getContext());
                // An event count takes priority over the subtitle; for example, a count of 3 is
                // formatted through the x_events plural with 3 as both the quantity and the format
                // argument.
                if (count > 0) {
                    String quantityString = Controller.getContext().getResources().getQuantityString(R.plurals.x_events, count, count);
                    snippetUi.setVisibility(View.VISIBLE);
                    snippetUi.setText(quantityString);
                } else {
                    String subtitle = markerVenue.subtitle();
                    if (!TextUtils.isEmpty(subtitle)) {
                        snippetUi.setVisibility(View.VISIBLE);
                        snippetUi.setText(subtitle);
                    } else {
                        // GONE rather than INVISIBLE, so an empty snippet takes no space in the
                        // window.
                        snippetUi.setVisibility(View.GONE);
                    }
                }

            } else if (markerObject.markerType == MarkerObject.TYPE.USER_PIN) {
                // user Pin case

                // set the icon
                imageView.setImageDrawable(ContextCompat.getDrawable(Controller.getContext(), R.drawable.app_icon));

                //set title
                titleUi.setText(marker.getTitle());

                //set snippet
                snippetUi.setVisibility(View.GONE);

            }
        }
    }

    protected MarkerObject getMarkerObject(Marker marker) {
        // Expects exactly three dash-separated parts: "VENUE-42-pin" gives type VENUE, serial 42
        // and icon "pin". "VENUE-42" gives two parts and so null, and so does "VENUE-42-", because
        // split drops trailing empty strings; a dash inside any part also changes the count.
        String[] splitSnippet = marker.getSnippet().split("-");
        MarkerObject markerObject = null;
        if (splitSnippet.length == 3) {
            markerObject = new MarkerObject(splitSnippet[0], splitSnippet[1], splitSnippet[2]);
        }

        return markerObject;
    }

    /**
     * We convert the marker snippet into an object made of marker type and marker serial
     */
    public static class MarkerObject {
        public long   markerSerial;
        public TYPE   markerType;
        public String markerIcon;

        MarkerObject(final String markerType, final String markerSerial, final String markerIcon) {
            this(markerType, markerSerial);
            this.markerIcon = markerIcon;
        }

        MarkerObject(final String markerType, final String markerSerial) {
            // The match is case-sensitive on the enum name, so "venue" leaves markerType null.
            if (markerType.equals(TYPE.VENUE.name())) {
                this.markerType = TYPE.VENUE;
            } else if (markerType.equals(TYPE.USER_PIN.name())) {
                this.markerType = TYPE.USER_PIN;
            }

            long serial = 0;
            try {
                // A non-numeric serial, or one outside long range, silently becomes 0.
                serial = Long.parseLong(markerSerial);
            } catch (NumberFormatException e) {
                //do nothing
            }
            this.markerSerial = serial;
        }

        public enum TYPE {
            VENUE, USER_PIN
        }
    }
}
