package com.dorveza.dravevan;

import static com.dorveza.dravevan.FridgeSearchTest.tap;
import static com.dorveza.dravevan.Journey.backend;
import static com.dorveza.dravevan.Journey.start;
import static com.dorveza.dravevan.Journey.texts;
import static com.dorveza.dravevan.Journey.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.ionicframework.mychef720363.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The locality from the device's position (permission granted, position from Robolectric's
 * location shadow, Play services' fused location stood in by {@link PlayServicesLocation}): the
 * stand-in's reverse geocoding names it and its home page follows; a point no locality serves gives
 * the "we do not deliver" page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesLocation.ShadowBuilder.class, PlayServicesLocation.ShadowFusedLocation.class},
        instrumentedPackages = {"com.google.android.gms.common.api", "com.google.android.gms.internal.location"})
public class LocalityByLocationTest {

    static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Accuracy and time are set, as they are on a fix a provider reports.
        location.setAccuracy(40);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void thePositionPicksTheLocalityAndAPointNoLocalityServesIsRefused() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Set before start(), so the first run already finds a position.
        shadowOf(manager).simulateLocation(at(12.9360, 77.6250));
        MainActivity main = start();
        View home = main.findViewById(R.id.content_main);
        View screen = main.getWindow().getDecorView();
        waitFor(() -> texts(home).contains("Dishes"));
        assertTrue(texts(screen).toString(), texts(screen).contains("Koramangala, Bengaluru"));
        // The coordinates go out with the comma URL-encoded and in Java's shortest form: 12.9360
        // becomes 12.936.
        assertTrue(backend().requests.stream().anyMatch(r -> r.startsWith("GET /maps/api/geocode/json?latlng=12.936%2C77.625")));

        // later, from the home page: "use my location" where no locality delivers
        shadowOf(manager).simulateLocation(at(12.8460, 77.6610));
        tap(screen, "Koramangala, Bengaluru");
        waitFor(() -> main.findViewById(R.id.locality_listview) != null);
        tap(screen, "Use My Current Location");
        // The refusal text carries the locality name, so the reverse geocoding of the new point
        // did run.
        waitFor(() -> texts(home).contains(main.getString(R.string.err_not_active, "Electronic City, Bengaluru")));
        assertTrue(backend().requests.stream().anyMatch(r -> r.startsWith("GET /restaurant/api/v1/home_page_tabs?place_id=place_electronic_city")));
    }
}
