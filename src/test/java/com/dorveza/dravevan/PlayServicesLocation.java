package com.dorveza.dravevan;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Google Play services' location for a host that has no Play services (a device stand-in, as
 * Robolectric shadows): the client connects at once, and the fused location comes from the
 * platform's LocationManager, where a test sets the device's position through Robolectric's
 * ShadowLocationManager (its last fix first, then each new one).
 */
final class PlayServicesLocation {
    private PlayServicesLocation() {}

    /**
     * Replaces Play services' client builder. Connection callbacks are collected here and handed
     * to a Client built at once, with nothing to connect to.
     */
    @Implements(GoogleApiClient.Builder.class)
    public static class ShadowBuilder {
        @RealObject
        private GoogleApiClient.Builder builder;
        /**
         * The Client keeps this same list, so callbacks it registers or removes later change this
         * list too.
         */
        private final List<GoogleApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();

        @Implementation
        protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks callback) {
            callbacks.add(callback);
            return builder;
        }

        @Implementation
        protected GoogleApiClient build() {
            return new Client(callbacks);
        }
    }

    /** The fused location provider (LocationServices.FusedLocationApi). */
    @Implements(className = "com.google.android.gms.internal.location.zzau", isInAndroidSdk = false)
    public static class ShadowFusedLocation {
        /**
         * Location updates come from the platform LocationManager's network provider, so a test
         * sets positions through that provider.
         */
        @Implementation
        protected PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            final Client connected = (Client) client;
            LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            android.location.LocationListener updates = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Fixes that arrive after disconnect() are dropped. disconnect() also removes
                    // this listener from the manager.
                    if (connected.connected) {
                        listener.onLocationChanged(location);
                    }
                }
            };
            // Recorded on the client so that disconnect() can remove every listener added by every
            // request.
            connected.updates.add(updates);
            // Zero minimum time and zero distance let every fix the test sets reach the listener,
            // delivered on the main looper.
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, updates, Looper.getMainLooper());
            final Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null) {
                // Posted rather than called directly, so the last fix arrives after this method
                // returns. It is skipped if the client disconnects first.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (connected.connected) {
                        listener.onLocationChanged(last);
                    }
                });
            }
            // There is no pending result, so a caller that reads one gets null.
            return null;
        }
    }

    static class Client extends GoogleApiClient {
        final List<ConnectionCallbacks> callbacks;
        final List<android.location.LocationListener> updates = new ArrayList<>();
        boolean connected;

        Client(List<ConnectionCallbacks> callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public void connect() {
            // connect() only posts. connected stays false, and onConnected never runs, until the
            // main looper runs this task.
            new Handler(Looper.getMainLooper()).post(() -> {
                connected = true;
                for (ConnectionCallbacks callback : callbacks) {
                    callback.onConnected(new Bundle());
                }
            });
        }

        @Override
        public void disconnect() {
            connected = false;
            LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            for (android.location.LocationListener listener : updates) {
                manager.removeUpdates(listener);
            }
            updates.clear();
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public ConnectionResult blockingConnect() {
            throw new UnsupportedOperationException();
        }

        @Override
        public ConnectionResult blockingConnect(long time, TimeUnit unit) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ConnectionResult getConnectionResult(Api<?> api) {
            throw new UnsupportedOperationException();
        }

        @Override
        public PendingResult<Status> clearDefaultAccountAndReconnect() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public void reconnect() {
            // disconnect() takes effect at once, while connect() is posted. Listeners removed here
            // are not added back, so location updates must be requested again.
            disconnect();
            connect();
        }

        @Override
        public void registerConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
        }

        @Override
        public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
        }

        @Override
        public void stopAutoManage(FragmentActivity activity) {
        }

        @Override
        public void unregisterConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.remove(callback);
        }

        @Override
        public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        }

        @Override
        public boolean hasConnectedApi(Api<?> api) {
            // Reports every API as connected once the client is, whichever API is asked about.
            return connected;
        }

        @Override
        public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callback) {
            return callbacks.contains(callback);
        }

        @Override
        public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
            return false;
        }
    }
}
