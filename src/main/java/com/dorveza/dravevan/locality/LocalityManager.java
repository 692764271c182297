/*
 * Holds the app-wide locality choice in one lazily created instance. The choice is either a chosen
 * Locality or a current-location marker, plus a public flag that forces current-location output.
 * getInstance fills an empty instance from AppDataManager's last explored locality. The two name
 * getters check forceCurrentLocation first and then localityActive to decide what they return.
 */
package com.dorveza.dravevan.locality;

import android.content.Context;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.dao.Locality;

public class LocalityManager {
    private static LocalityManager instance;

    private boolean localityActive = true; // false while the current location is used instead of a chosen locality
    /**
     * Both name getters check this before localityActive, so while it is true they return
     * current-location values whatever locality holds. The search screen sets it to true.
     */
    public boolean forceCurrentLocation = false;

    private Locality locality;

    private LocalityManager() {
    }

    public static LocalityManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalityManager();
        }

        if (instance.hasNoLocality()) { //if no locality has been set set locality
            // This runs on every call, not just the first. If AppDataManager gives null,
            // setLocality ignores it, so the instance stays empty and the lookup repeats on the
            // next call.
            Locality locality = AppDataManager.getInstance().getLastExploredLocality(context);
            instance.setLocality(locality);
        }
        return instance;
    }

    public String getLocalityName() {
        if (!forceCurrentLocation) {
            if (localityActive) {
                // Returns the locality id, not its name, and "" when the locality or its id is
                // missing.
                return locality == null ? "" : locality.getId() == null ? "" : locality.getId();
            }
            return "";
        } else {
            return "";
        }
    }

    public void useCurrentLocation() {
        localityActive = false;
        // Stores a marker object, so hasNoLocality turns false and getInstance stops reloading the
        // last explored locality.
        locality = Locality.createCurrentLocation();
    }

    public void setLocality(Locality locality) {
        // A null argument is ignored, which keeps both the previous locality and the previous
        // localityActive value.
        if (locality != null) {
            this.localityActive = true;
            this.locality = locality;

            // The breadcrumb is left only when both coordinates are present.
            if (locality != null && locality.getLatitude() != null &&
                    locality.getLongitude() != null) {
                AnalyticsHelper.leaveBreadcrumb("Set locality->" + (locality.getName() == null ? "null" : locality.getName()));
            }
        }
    }

    public boolean hasNoLocality() {
        return locality == null;
    }

    public Locality getLocality() {
        return locality;
    }

    //endregion

    public String getLocalityDisplayName() {
        if (!forceCurrentLocation) {
            if (localityActive) {
                return locality == null ? "" : locality.getName() == null ? "" : locality.getName();
            }
            return "Current Location";
        } else {
            return "Current Location";
        }
    }
}
