package com.dorveza.dravevan.helpers;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.UUID;

/**
 * Helper class for getting Location
 */
public class LocationHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private OnGetLocationListener listener = null;

    // variables for timeout handling
    private String requestId = "";
    /**
     * Shared by every instance; each getLocation call gives up after this many milliseconds and
     * delivers null.
     */
    private static int timeoutMillis = 10000;
    /**
     * Holds the ID of the most recently constructed helper. Only that helper's listener is ever
     * notified, so creating a new helper silences any older one.
     */
    private static String currentRequestId = "";

    /**
     * LocationHelper constructor
     *
     * @param activity    the parent activity
     */
    public LocationHelper(Activity activity) {
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(LocationServices.API)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .build();

        locationRequest = LocationRequest.create();
        locationRequest.setInterval(10 * 1000L);
        locationRequest.setPriority(102);

        // setting current request ID
        requestId = UUID.randomUUID().toString();
        // Overwrites the ID set by any earlier helper.
        currentRequestId = requestId;
    }

    /**
     * sets the OnGetLocationListener
     *
     * @param listener    an instance of {@link OnGetLocationListener}
     */
    private void setOnGetLocationListener(OnGetLocationListener listener) {
        this.listener = listener;
    }

    /**
     * returns the most recent last known location.
     *
     * @param context    the calling context
     * @return    last known Location
     */
    public static Location getLastKnownLocation(Context context) {
        // Location permission is required; LocationManager throws SecurityException without it.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Location locationNetwork = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location locationGps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location locationPassive = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

        // A provider with no fix counts as time 0, so it loses to any provider that has one. If
        // all three are null, null is returned.
        long gpsTime = (locationGps == null) ? 0 : locationGps.getTime();
        long networkTime = (locationNetwork == null) ? 0 : locationNetwork.getTime();
        long passiveTime = (locationPassive == null) ? 0 : locationPassive.getTime();

        Location result = locationGps;

        // GPS wins ties. Passive must be strictly newer than both others, and network strictly
        // newer than GPS. Example: GPS 100, network 200, passive 200 picks network.
        if (passiveTime > gpsTime && passiveTime > networkTime) {
            result = locationPassive;
        } else if (networkTime > gpsTime) {
            result = locationNetwork;
        }

        return result;
    }

    /**
     * returns true if this helper's request is still the current one, otherwise returns false
     *
     * @return true or false
     */
    private boolean isCurrentRequest() {
        return currentRequestId.equalsIgnoreCase(requestId);
    }

    /**
     * disconnects the GoogleApiClient and notifies the listener
     *
     * @param location of type {@link Location}
     */
    private void deliverLocation(Location location) {
        synchronized (currentRequestId) {
            googleApiClient.disconnect();
            // Null until getLocation has created it.
            if (timeoutHandler != null) {
                // Message code 0 must match the one posted in getLocation, so a delivered result
                // cancels the pending timeout.
                timeoutHandler.removeMessages(0);
            }
            // A helper superseded by a newer instance skips its listener.
            if (isCurrentRequest()) {
                if (listener != null) {
                    listener.onLocationReceived(location);
                }
            }
        }
    }

    Handler timeoutHandler;

    /**
     * called when the connection fails
     *
     * @param connectionResult    the connection failed result
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogHelper.verbose("LocationHelper", "connection failed");
        // Failure, suspension and timeout all reach the listener as a null location.
        deliverLocation(null);
    }

    /**
     * called when the connection succeeds
     *
     * @param bundle    the bundle
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Every update from this request goes to onLocationChanged and then to deliverLocation.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    /**
     * called when the connection is suspended
     *
     * @param i    the value
     */
    @Override
    public void onConnectionSuspended(int i) {
        deliverLocation(null);
        LogHelper.verbose("LocationHelper", "connection suspended");
    }

    /**
     * called when the location is available
     *
     * @param location    the location
     */
    @Override
    public void onLocationChanged(Location location) {
        LogHelper.verbose("LocationHelper", "location is null? " + (location == null) + "");
        deliverLocation(location);
    }

    /**
     * begins getting the location
     *
     * @param onGetLocationListener    an instance of {@link OnGetLocationListener}
     */
    public void getLocation(OnGetLocationListener onGetLocationListener) {
        setOnGetLocationListener(onGetLocationListener);
        // The listener may be null; the request and the timeout still run.
        if (onGetLocationListener != null) {
            onGetLocationListener.onLocationRequestStarted();
        }
        googleApiClient.connect();

        timeoutHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                deliverLocation(null);
            }
        };

        // If nothing is delivered within timeoutMillis, the listener gets null.
        timeoutHandler.sendEmptyMessageDelayed(0, timeoutMillis);
    }

    /**
     * A {@link LocationHelper#getLocation(OnGetLocationListener)} listener
     *
     */
    public interface OnGetLocationListener {
        /**
         * called when the getLocation process begins
         */
        void onLocationRequestStarted();

        /**
         * called when the location is available
         *
         * @param location    the location
         */
        void onLocationReceived(Location location);
    }

}
