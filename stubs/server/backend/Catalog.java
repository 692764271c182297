/*
 * Serves the app's catalogue routes in this stub from a JSON seed held in the maps and lists of
 * this object, so bookings, stock changes and chosen tags live only in those fields. The two
 * Google-shaped routes, place autocomplete and reverse geocoding, answer only from the seeded
 * localities and unserved places, not from Google's place data.
 */
package backend;

import backend.Backend.ApiException;
import backend.Backend.Reply;
import backend.Backend.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The places and food of the stand-in: localities (with their home tabs, the Google-shaped place
 * autocomplete and reverse geocoding the app's location classes call), cuisines, restaurants with
 * their delivery areas and menus, dishes, search, promotions, tags, moods and the homemade
 * kitchen's bookings. Menus are written compactly in the seed (categories of items, sizes and
 * choices) and expanded here into the flat tables the app imports.
 */
class Catalog {

    static final int PAGE_SIZE = 10;
    static final long VALID_SECONDS = 3600;
    static final long BOOKING_HOLD_MILLIS = 10 * 60 * 1000;
    /** Seconds between UTC and the time of day the restaurants keep (IST). */
    static final long DAY_OFFSET_SECONDS = 19800;

    private final Backend backend;
    final Map<String, JSONObject> localities = new LinkedHashMap<>();
    final Map<String, JSONObject> cuisines = new LinkedHashMap<>();
    final Map<String, JSONObject> restaurants = new LinkedHashMap<>();
    /** Item id to the item (with restaurant_id, menu_category_id and its expanded "sizes"). */
    final Map<String, JSONObject> items = new LinkedHashMap<>();
    /** Item size id to the size (id, size, price, item_id). */
    final Map<String, JSONObject> sizes = new LinkedHashMap<>();
    /** Choice option id to the option (id, name, price, choice_id). */
    final Map<String, JSONObject> options = new LinkedHashMap<>();
    final Map<String, JSONObject> chefs = new LinkedHashMap<>();
    final List<JSONObject> promotions = new ArrayList<>();
    final List<JSONObject> offers = new ArrayList<>();
    final List<JSONObject> tags = new ArrayList<>();
    final List<JSONObject> moods = new ArrayList<>();
    /** Places the reverse geocoding knows that no locality serves. */
    final List<JSONObject> unservedPlaces = new ArrayList<>();
    final String city;
    final long cuisineVersion = 1;
    /** The tag ids chosen per device (PutTags). */
    final Map<String, List<String>> chosenTags = new HashMap<>();
    /** Homemade stock per item size, and the bookings holding part of it. */
    final Map<String, Integer> stock = new HashMap<>();
    final Map<Long, Booking> bookings = new LinkedHashMap<>();
    private long nextBookingId = 1000;

    Catalog(Backend backend, JSONObject seed) throws JSONException {
        this.backend = backend;
        this.city = seed.optString("city", "");
        for (JSONObject locality : list(seed.getJSONArray("localities"))) {
            localities.put(locality.getString("id"), locality);
        }
        for (JSONObject cuisine : list(seed.getJSONArray("cuisines"))) {
            cuisines.put(cuisine.getString("id"), cuisine);
        }
        for (JSONObject restaurant : list(seed.getJSONArray("restaurants"))) {
            restaurants.put(restaurant.getString("id"), restaurant);
            expandMenu(restaurant);
        }
        promotions.addAll(list(seed.optJSONArray("promotions")));
        offers.addAll(list(seed.optJSONArray("offers")));
        tags.addAll(list(seed.optJSONArray("tags")));
        moods.addAll(list(seed.optJSONArray("moods")));
        unservedPlaces.addAll(list(seed.optJSONArray("unserved_places")));
    }

    void addRoutes() {
        backend.route("GET", "/restaurant/api/v1/home_page_tabs", (r, m) -> homePageTabs(r));
        backend.route("GET", "/restaurant/api/v1/localities/autocomplete", (r, m) -> localityAutocomplete(r));
        backend.route("GET", "/maps/api/place/autocomplete/json", (r, m) -> placeAutocomplete(r));
        backend.route("GET", "/maps/api/geocode/json", (r, m) -> reverseGeocode(r));
        backend.route("POST", "/restaurant/api/v1/restaurants/paginate", (r, m) -> paginate(r));
        backend.route("POST", "/restaurant/api/v1/restaurants/by_ids", (r, m) -> restaurantsByIds(r));
        backend.route("GET", "/restaurant/api/v1/cuisines", (r, m) -> cuisines());
        backend.route("GET", "/restaurant/api/v1/restaurants/([^/]+)/get_flat_menu", (r, m) -> menu(r, m.group(1)));
        backend.route("GET", "/restaurant/api/v1/restaurants/([^/]+)/offers", (r, m) -> restaurantOffers(m.group(1)));
        backend.route("GET", "/restaurant/api/v1/offers", (r, m) -> promoCodeOffer(r));
        backend.route("GET", "/restaurant/api/v1/restaurants/([^/]+)/recommendations", (r, m) -> recommendations(m.group(1)));
        backend.route("POST", "/restaurant/api/v1/dishes", (r, m) -> dishes(r));
        backend.route("GET", "/restaurant/api/v1/search_dishes", (r, m) -> searchDishes(r));
        backend.route("GET", "/restaurant/api/v1/search", (r, m) -> globalSearch(r));
        backend.route("GET", "/restaurant/api/v1/items/([^/]+)/?", (r, m) -> itemDetails(m.group(1)));
        backend.route("GET", "/restaurant/api/v1/promotions", (r, m) -> promotionsOf(r));
        backend.route("GET", "/restaurant/api/v1/get_promotion_restaurant", (r, m) -> promotionRestaurant(r));
        backend.route("POST", "/restaurant/api/v1/promotions/restaurants", (r, m) -> promotionRestaurants(r));
        backend.route("GET", "/restaurant/api/v1/homemade/restaurant", (r, m) -> homemadeRestaurant(r));
        backend.route("POST", "/restaurant/api/v1/homemade/bookings", (r, m) -> book(r));
        backend.route("PUT", "/restaurant/api/v1/homemade/bookings/release", (r, m) -> releaseBooking(r));
        backend.route("GET", "/restaurant/api/v1/chefs/([^/]+)/?", (r, m) -> chef(m.group(1)));
        backend.route("GET", "/api/v1/tags/?", (r, m) -> tags(r));
        backend.route("POST", "/api/v1/tags/?", (r, m) -> putTags(r));
        backend.route("GET", "/api/v2/search", (r, m) -> search(r));
        backend.route("GET", "/api/v2/search/suggestions", (r, m) -> suggestions(r));
        backend.route("GET", "/api/v2/moods/([^/]+)/items", (r, m) -> moodItems(r, m.group(1)));
        backend.route("GET", "/api/v2/items/([^/]+)/addons", (r, m) -> addons(r, m.group(1)));
    }

    // ---- localities ----

    /** The locality a request is for: locality_id, else place_id, else the nearest to "coordinates". */
    JSONObject locality(Req r) throws JSONException {
        String id = r.param("locality_id");
        if (id != null && localities.containsKey(id)) {
            return localities.get(id);
        }
        String placeId = r.param("place_id");
        if (placeId != null) {
            for (JSONObject locality : localities.values()) {
                if (placeId.equals(locality.getString("place_id"))) {
                    return locality;
                }
            }
            return null;
        }
        String coordinates = r.param("coordinates");
        if (coordinates != null) {
            String[] latLng = coordinates.split(",");
            return nearest(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
        }
        return null;
    }

    /** The locality whose centre is nearest to the point, if the point is within its radius. */
    JSONObject nearest(double latitude, double longitude) throws JSONException {
        JSONObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JSONObject locality : localities.values()) {
            double km = distanceKm(latitude, longitude, locality.getDouble("latitude"), locality.getDouble("longitude"));
            if (km <= locality.getDouble("radius_km") && km < bestKm) {
                best = locality;
                bestKm = km;
            }
        }
        return best;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    boolean tabActive(JSONObject locality, String type) throws JSONException {
        for (JSONObject tab : list(locality.getJSONArray("tabs"))) {
            if (tab.getString("type").equals(type)) {
                return tab.getString("status").equals("ACTIVE");
            }
        }
        return false;
    }

    private Reply homePageTabs(Req r) throws JSONException {
        JSONObject locality = locality(r);
        JSONObject out = new JSONObject();
        if (locality == null) {
            out.put("status_code", "INACTIVE_LOCALITY");
            out.put("message", "We do not deliver here yet");
            out.put("tabs", new JSONArray());
            return Backend.json(out);
        }
        boolean anyActive = false;
        for (JSONObject tab : list(locality.getJSONArray("tabs"))) {
            anyActive |= tab.getString("status").equals("ACTIVE");
        }
        out.put("status_code", anyActive ? "SUCCESS" : "INACTIVE_LOCALITY");
        out.put("locality_id", locality.getString("id"));
        out.put("tabs", locality.getJSONArray("tabs"));
        out.put("selected_tab", locality.getString("selected_tab"));
        String next = locality.optString("next_fragment", "TABS");
        // The tag onboarding is shown until this device has chosen its tags.
        if ((next.equals("TAG") || next.equals("HEART")) && chosenTags.containsKey(deviceKey(r))) {
            next = locality.optString("after_tags", "TABS");
        }
        out.put("next_fragment", next);
        if (next.equals("TAG")) {
            out.put("tags", new JSONArray(tags));
        }
        if (locality.has("greeting")) {
            out.put("greeting", locality.getJSONObject("greeting"));
        }
        return Backend.json(out);
    }

    private Reply localityAutocomplete(Req r) throws JSONException {
        String input = r.param("input") == null ? "" : r.param("input").toLowerCase(Locale.ENGLISH);
        List<JSONObject> found = matchingLocalities(input);
        String coordinates = r.param("coordinates");
        if (coordinates != null) {
            final double lat = Double.parseDouble(coordinates.split(",")[0]);
            final double lng = Double.parseDouble(coordinates.split(",")[1]);
            Collections.sort(found, Comparator.comparingDouble(l -> distanceKm(lat, lng, l.optDouble("latitude"), l.optDouble("longitude"))));
        }
        JSONArray out = new JSONArray();
        for (JSONObject locality : found) {
            out.put(new JSONObject()
                    .put("id", locality.getString("id"))
                    .put("name", locality.getString("name"))
                    .put("place_id", locality.getString("place_id"))
                    .put("latitude", locality.getDouble("latitude"))
                    .put("longitude", locality.getDouble("longitude"))
                    .put("is_big_locality", locality.optBoolean("big")));
        }
        return Backend.json(new JSONObject().put("localities", out));
    }

    private List<JSONObject> matchingLocalities(String input) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject locality : localities.values()) {
            String name = locality.getString("name").toLowerCase(Locale.ENGLISH);
            if (name.startsWith(input) || name.contains(" " + input) || name.contains(input)) {
                found.add(locality);
            }
        }
        return found;
    }

    /** Shaped like the Google Places autocomplete answer. */
    private Reply placeAutocomplete(Req r) throws JSONException {
        // This stub checks only that a key parameter is present, so any value passes. Google's
        // Places autocomplete also answers REQUEST_DENIED when the key is present but invalid or
        // not enabled for the API.
        if (r.param("key") == null) {
            return Backend.json(new JSONObject().put("status", "REQUEST_DENIED").put("error_message", "The request is missing an API key."));
        }
        // A missing input is treated here as the empty string, which every seeded locality name
        // contains, so all localities come back. Google instead answers INVALID_REQUEST when the
        // required input parameter is missing.
        String input = r.param("input") == null ? "" : r.param("input").toLowerCase(Locale.ENGLISH);
        JSONArray predictions = new JSONArray();
        // Predictions come only from seeded locality names that contain the input, and no other
        // parameter, such as location, radius, components or sessiontoken, is read. Google
        // searches its own place data and weighs such parameters.
        for (JSONObject locality : matchingLocalities(input)) {
            // Each prediction carries only description, place_id and a fixed types pair. Google's
            // predictions also carry fields such as structured_formatting, matched_substrings and
            // terms, which a client reading them gets nowhere here.
            predictions.put(new JSONObject()
                    .put("description", locality.getString("name"))
                    .put("place_id", locality.getString("place_id"))
                    .put("types", new JSONArray().put("neighborhood").put("political")));
        }
        // Besides REQUEST_DENIED, only OK or ZERO_RESULTS can come back. Google can also give
        // INVALID_REQUEST, OVER_QUERY_LIMIT or UNKNOWN_ERROR, so a client's handling of those is
        // never exercised against this stub.
        return Backend.json(new JSONObject().put("status", predictions.length() > 0 ? "OK" : "ZERO_RESULTS").put("predictions", predictions));
    }

    /** Shaped like the Google reverse geocoding answer: the seeded locality around the point. */
    private Reply reverseGeocode(Req r) throws JSONException {
        // As with autocomplete, only the presence of the key is checked, where Google rejects an
        // invalid key with REQUEST_DENIED too.
        if (r.param("key") == null) {
            return Backend.json(new JSONObject().put("status", "REQUEST_DENIED").put("error_message", "The request is missing an API key."));
        }
        String[] latLng = r.required("latlng").split(",");
        JSONObject locality = nearest(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
        // A point outside every seeded locality and every unserved place gives ZERO_RESULTS.
        // Google's reverse geocoding returns addresses for almost any point on land.
        for (JSONObject place : unservedPlaces) {
            if (locality == null && distanceKm(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]),
                    place.getDouble("latitude"), place.getDouble("longitude")) <= place.getDouble("radius_km")) {
                locality = place;
            }
        }
        JSONArray results = new JSONArray();
        if (locality != null) {
            String name = locality.getString("name");
            String shortName = name.contains(",") ? name.substring(0, name.indexOf(',')).trim() : name;
            JSONArray components = new JSONArray()
                    .put(new JSONObject().put("long_name", shortName).put("short_name", shortName)
                            .put("types", new JSONArray().put("sublocality_level_1").put("sublocality").put("political")))
                    .put(new JSONObject().put("long_name", city).put("short_name", city)
                            .put("types", new JSONArray().put("locality").put("political")));
            // At most one result is returned, with two address components (the part of the name
            // before its first comma, then the seeded city) and formatted_address built as the
            // name plus ", India". Google usually returns several results, from most to least
            // specific, whose components include administrative areas, country and often postal
            // code.
            results.put(new JSONObject()
                    .put("formatted_address", name + ", India")
                    .put("place_id", locality.getString("place_id"))
                    .put("types", new JSONArray().put("sublocality_level_1").put("sublocality").put("political"))
                    .put("address_components", components)
                    .put("geometry", new JSONObject().put("location",
                            new JSONObject().put("lat", locality.getDouble("latitude")).put("lng", locality.getDouble("longitude")))));
        }
        return Backend.json(new JSONObject().put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS").put("results", results));
    }

    // ---- restaurants ----

    JSONObject restaurant(String id) {
        return restaurants.get(id);
    }

    /** The delivery area of a restaurant in a locality, or null when it does not deliver there. */
    JSONObject area(JSONObject restaurant, String localityId) throws JSONException {
        for (JSONObject area : list(restaurant.getJSONArray("areas"))) {
            if (area.getString("locality_id").equals(localityId)) {
                return area;
            }
        }
        return null;
    }

    List<JSONObject> restaurantsIn(String localityId) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject restaurant : restaurants.values()) {
            if (!restaurant.optBoolean("homemade") && area(restaurant, localityId) != null) {
                found.add(restaurant);
            }
        }
        return found;
    }

    List<String> cuisineNames(JSONObject restaurant) throws JSONException {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < restaurant.getJSONArray("cuisines").length(); i++) {
            JSONObject cuisine = cuisines.get(restaurant.getJSONArray("cuisines").getString(i));
            if (cuisine != null) {
                names.add(cuisine.getString("name"));
            }
        }
        return names;
    }

    JSONArray timings(JSONObject restaurant) throws JSONException {
        JSONArray given = restaurant.optJSONArray("timings");
        JSONArray out = new JSONArray();
        JSONArray days = new JSONArray();
        for (String day : new String[]{"MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY"}) {
            days.put(day);
        }
        if (given == null) {
            given = new JSONArray().put(new JSONObject().put("name", "All day").put("start", 0).put("end", 86400));
        }
        for (int i = 0; i < given.length(); i++) {
            JSONObject timing = given.getJSONObject(i);
            out.put(new JSONObject()
                    .put("id", restaurant.getString("id") + "_t" + (i + 1))
                    .put("name", timing.getString("name"))
                    .put("start", timing.getLong("start"))
                    .put("end", timing.getLong("end"))
                    .put("timing_type", "RESTAURANT")
                    .put("days", days)
                    .put("restaurant_id", restaurant.getString("id")));
        }
        return out;
    }

    /** Open now: the time of day falls in one of its timings. */
    boolean isOpen(JSONObject restaurant) throws JSONException {
        long now = (Backend.nowSeconds() + DAY_OFFSET_SECONDS) % 86400;
        for (JSONObject timing : list(timings(restaurant))) {
            if (timing.getLong("start") <= now && now < timing.getLong("end")) {
                return true;
            }
        }
        return false;
    }

    /** The time (epoch seconds) it next opens, for a restaurant that is closed now. */
    long nextOpening(JSONObject restaurant) throws JSONException {
        long now = Backend.nowSeconds();
        long dayStart = now - (now + DAY_OFFSET_SECONDS) % 86400;
        long best = Long.MAX_VALUE;
        for (JSONObject timing : list(timings(restaurant))) {
            long start = dayStart + timing.getLong("start");
            best = Math.min(best, start > now ? start : start + 86400);
        }
        return best;
    }

    boolean hasOffers(String restaurantId) throws JSONException {
        for (JSONObject offer : offers) {
            if (restaurantId.equals(offer.optString("restaurant_id", null))) {
                return true;
            }
        }
        return false;
    }

    /** The restaurant as the app stores it, with the delivery terms of the locality. */
    JSONObject restaurantJson(JSONObject restaurant, String localityId) throws JSONException {
        String id = restaurant.getString("id");
        JSONObject area = localityId != null ? area(restaurant, localityId) : null;
        if (area == null) {
            area = restaurant.getJSONArray("areas").getJSONObject(0);
        }
        JSONObject locality = localities.get(area.getString("locality_id"));
        boolean open = isOpen(restaurant);
        JSONObject out = new JSONObject()
                .put("id", id)
                .put("name", restaurant.getString("name"))
                .put("version", restaurant.getLong("version"))
                .put("locality", locality != null ? locality.getString("name") : city)
                .put("logo_url", backend.baseUrl() + "/images/" + id + ".png")
                .put("closed_logo_url", backend.baseUrl() + "/images/" + id + "_closed.png")
                .put("packaging_charges", restaurant.optDouble("packaging_charges", 0))
                .put("service_tax", restaurant.optDouble("service_tax", 0))
                .put("vat", restaurant.optDouble("vat", 0))
                .put("payment_modes", restaurant.getJSONArray("payment_modes"))
                .put("has_offers", hasOffers(id))
                .put("status", restaurant.optString("status", "ACTIVE"))
                .put("cost_for_two", restaurant.getDouble("cost_for_two"))
                .put("da_valid_until", Backend.nowSeconds() + VALID_SECONDS)
                .put("is_open", open)
                .put("rating", restaurant.getDouble("rating"))
                .put("on_time_stat", restaurant.optInt("on_time_stat", 0))
                .put("phone_no", restaurant.optJSONArray("phone_no"))
                .put("has_recommendations", true)
                .put("number_of_days_for_scheduling_order", restaurant.optBoolean("homemade") ? 2 : 0)
                .put("delivery_options_enabled", true)
                .put("cuisine_names", new JSONArray(cuisineNames(restaurant)))
                .put("min_delivery_amount", area.getDouble("min_delivery_amount"))
                .put("delivery_time", area.getInt("delivery_time"))
                .put("delivery_charges", area.getDouble("delivery_charges"))
                .put("timings", timings(restaurant));
        if (!open) {
            out.put("opening_at", nextOpening(restaurant));
        }
        return out;
    }

    JSONObject deliveryAreaJson(JSONObject restaurant, JSONObject area, String deliveryType) throws JSONException {
        return new JSONObject()
                .put("id", restaurant.getString("id") + "_" + area.getString("locality_id") + "_" + deliveryType)
                .put("locality_id", area.getString("locality_id"))
                .put("restaurant_id", restaurant.getString("id"))
                .put("min_delivery_amount", area.getDouble("min_delivery_amount"))
                .put("delivery_time", deliveryType.equals("EXPRESS") ? Math.max(15, area.getInt("delivery_time") - 15) : area.getInt("delivery_time"))
                .put("delivery_charges", area.getDouble("delivery_charges") + (deliveryType.equals("EXPRESS") ? 30 : 0))
                .put("delivery_type", deliveryType);
    }

    /**
     * One page of the restaurants delivering to a locality: filtered by cuisines, cost-for-two
     * ranges and quick filters, sorted by sort_by/sort_order (by ranking without them).
     */
    private Reply paginate(Req r) throws JSONException {
        JSONObject locality = locality(r);
        JSONObject tokenIn = r.body.optJSONObject("token");
        int page = tokenIn != null ? tokenIn.optInt("page_num", 0) : 0;
        int size = tokenIn != null ? tokenIn.optInt("page_size", PAGE_SIZE) : PAGE_SIZE;
        String network = tokenIn != null ? tokenIn.optString("network", null) : null;
        JSONObject out = new JSONObject();
        if (locality == null || !tabActive(locality, "RESTAURANTS")) {
            return Backend.json(out.put("status_code", "INACTIVE_LOCALITY").put("message", "We do not deliver here yet")
                    .put("token", token(0, size, network, false)).put("restaurants", new JSONArray()));
        }
        String localityId = locality.getString("id");
        List<JSONObject> all = restaurantsIn(localityId);
        Set<String> cuisineIds = new LinkedHashSet<>();
        for (JSONObject restaurant : all) {
            for (int i = 0; i < restaurant.getJSONArray("cuisines").length(); i++) {
                cuisineIds.add(restaurant.getJSONArray("cuisines").getString(i));
            }
        }
        out.put("locality_id", localityId);
        out.put("l_cuisine_ids", new JSONArray(cuisineIds));
        if (all.isEmpty()) {
            return Backend.json(out.put("status_code", "NO_RESTAURANTS").put("message", "No restaurants deliver here yet")
                    .put("token", token(0, size, network, false)).put("restaurants", new JSONArray()));
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject restaurant : all) {
            if (matchesFilters(restaurant, localityId, r.body)) {
                found.add(restaurant);
            }
        }
        if (found.isEmpty()) {
            return Backend.json(out.put("status_code", "NO_FILTER_RESULTS").put("message", "No restaurants match these filters")
                    .put("token", token(0, size, network, false)).put("restaurants", new JSONArray()));
        }
        sort(found, localityId, r.body.optString("sort_by", null), r.body.optJSONObject("sort_order"));
        int from = Math.min(page * size, found.size());
        int to = Math.min(from + size, found.size());
        JSONArray pageOut = new JSONArray();
        int active = 0;
        for (JSONObject restaurant : found.subList(from, to)) {
            pageOut.put(restaurantJson(restaurant, localityId));
            if (isOpen(restaurant)) {
                active++;
            }
        }
        out.put("status_code", "SUCCESS");
        out.put("token", token(page + 1, size, network, to < found.size()));
        out.put("active_count", active);
        out.put("restaurants", pageOut);
        for (JSONObject promotion : promotions) {
            if (page == 0 && contains(promotion.optJSONArray("localities"), localityId)) {
                out.put("promotion", new JSONObject()
                        .put("promotion_banner_url", backend.baseUrl() + "/images/" + promotion.getString("promotion_id") + ".png")
                        .put("height", 160));
                break;
            }
        }
        return Backend.json(out);
    }

    static JSONObject token(int page, int size, String network, boolean more) throws JSONException {
        return new JSONObject().put("page_num", page).put("page_size", size).putOpt("network", network)
                .put("more", more).put("valid_until", Backend.nowSeconds() + 600);
    }

    private boolean matchesFilters(JSONObject restaurant, String localityId, JSONObject body) throws JSONException {
        JSONObject filterBy = body.optJSONObject("filter_by");
        if (filterBy != null) {
            JSONArray wanted = filterBy.optJSONArray("cuisines");
            if (wanted != null && wanted.length() > 0) {
                boolean any = false;
                List<String> names = cuisineNames(restaurant);
                for (int i = 0; i < wanted.length(); i++) {
                    String cuisine = wanted.getString(i);
                    any |= contains(restaurant.getJSONArray("cuisines"), cuisine) || names.contains(cuisine);
                }
                if (!any) {
                    return false;
                }
            }
            JSONArray ranges = filterBy.optJSONArray("cost_for_two_ranges");
            if (ranges != null && ranges.length() > 0) {
                double cost = restaurant.getDouble("cost_for_two");
                boolean inRange = false;
                for (int i = 0; i < ranges.length(); i++) {
                    JSONArray range = ranges.getJSONArray(i);
                    inRange |= range.getDouble(0) <= cost && cost <= range.getDouble(1);
                }
                if (!inRange) {
                    return false;
                }
            }
        }
        JSONArray quick = body.optJSONArray("quick_filters");
        JSONObject area = area(restaurant, localityId);
        if (quick != null) {
            for (int i = 0; i < quick.length(); i++) {
                String filter = quick.getString(i);
                if (filter.equals("high_rated") && restaurant.getDouble("rating") < 4.0) {
                    return false;
                }
                if (filter.equals("budget_restaurants") && restaurant.getDouble("cost_for_two") > 300) {
                    return false;
                }
                if (filter.equals("pure_veg") && !restaurant.optBoolean("pure_veg")) {
                    return false;
                }
                if (filter.equals("quick_delivery") && area.getInt("delivery_time") > 30) {
                    return false;
                }
            }
        }
        return true;
    }

    /** sort_by: labels in priority order ("rating,delivery_time"); sort_order: label to 1 (ascending) or -1. */
    private void sort(List<JSONObject> found, final String localityId, String sortBy, final JSONObject sortOrder) {
        final String[] keys = sortBy != null ? sortBy.split(",") : new String[]{"ranking_score"};
        Collections.sort(found, (a, b) -> {
            try {
                // Open restaurants come first, whatever the sort.
                int open = Boolean.compare(isOpen(b), isOpen(a));
                if (open != 0) {
                    return open;
                }
                for (String key : keys) {
                    key = key.trim();
                    int direction = sortOrder != null && sortOrder.has(key) ? (sortOrder.getInt(key) < 0 ? -1 : 1)
                            : (key.equals("rating") || key.equals("ranking_score") ? -1 : 1);
                    int c = Double.compare(sortValue(a, localityId, key), sortValue(b, localityId, key)) * direction;
                    if (c != 0) {
                        return c;
                    }
                }
                return a.getString("name").compareTo(b.getString("name"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private double sortValue(JSONObject restaurant, String localityId, String key) throws JSONException {
        JSONObject area = area(restaurant, localityId);
        switch (key) {
            case "min_delivery_amount":
                return area.getDouble("min_delivery_amount");
            case "delivery_time":
                return area.getDouble("delivery_time");
            case "rating":
                return restaurant.getDouble("rating");
            case "cost_for_two":
                return restaurant.getDouble("cost_for_two");
            default:
                return restaurant.optDouble("ranking_score", 0);
        }
    }

    /** The restaurants with their delivery areas of the wanted type (DEFAULT or EXPRESS) and timings. */
    private Reply restaurantsByIds(Req r) throws JSONException {
        JSONArray ids = r.body.getJSONArray("ids");
        String deliveryType = r.body.optString("delivery_type", "DEFAULT");
        JSONArray out = new JSONArray();
        JSONArray areas = new JSONArray();
        JSONArray timings = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject restaurant = restaurants.get(ids.getString(i));
            if (restaurant == null) {
                continue;
            }
            out.put(restaurantJson(restaurant, null));
            for (JSONObject area : list(restaurant.getJSONArray("areas"))) {
                areas.put(deliveryAreaJson(restaurant, area, deliveryType));
            }
            for (JSONObject timing : list(timings(restaurant))) {
                timings.put(timing);
            }
        }
        return Backend.json(new JSONObject().put("restaurants", out).put("delivery_areas", areas).put("timings", timings));
    }

    private Reply cuisines() throws JSONException {
        return Backend.json(new JSONObject().put("version", cuisineVersion).put("cuisines", new JSONArray(cuisines.values())));
    }

    // ---- menus ----

    private void expandMenu(JSONObject restaurant) throws JSONException {
        String restaurantId = restaurant.getString("id");
        for (JSONObject chef : list(restaurant.optJSONArray("chefs"))) {
            chefs.put(chef.getString("id"), chef);
        }
        for (JSONObject category : list(restaurant.getJSONArray("menu"))) {
            for (JSONObject item : list(category.getJSONArray("items"))) {
                item.put("restaurant_id", restaurantId);
                item.put("menu_category_id", category.getString("id"));
                JSONArray given = item.optJSONArray("sizes");
                if (given == null) {
                    given = new JSONArray().put(new JSONObject().put("size", "Regular").put("price", item.getDouble("price")));
                }
                JSONArray expanded = new JSONArray();
                for (int k = 0; k < given.length(); k++) {
                    JSONObject size = given.getJSONObject(k);
                    size.put("id", item.getString("id") + "_s" + (k + 1));
                    size.put("item_id", item.getString("id"));
                    sizes.put(size.getString("id"), size);
                    if (item.has("stock")) {
                        stock.put(size.getString("id"), item.getInt("stock"));
                    }
                    expanded.put(size);
                }
                item.put("expanded_sizes", expanded);
                for (JSONObject choice : list(item.optJSONArray("choices"))) {
                    for (JSONObject option : list(choice.getJSONArray("options"))) {
                        option.put("choice_id", choice.getString("id"));
                        options.put(option.getString("id"), option);
                    }
                }
                items.put(item.getString("id"), item);
            }
        }
    }

    JSONObject itemJson(JSONObject item, int serial) throws JSONException {
        return new JSONObject()
                .put("id", item.getString("id"))
                .put("name", item.getString("name"))
                .put("status", "ACTIVE")
                .put("veg_type", item.getString("veg_type"))
                .put("serial_number", serial)
                .put("description", item.optString("description", ""))
                .put("image_url", backend.baseUrl() + "/images/" + item.getString("id") + ".png")
                .put("restaurant_id", item.getString("restaurant_id"))
                .put("menu_category_id", item.getString("menu_category_id"))
                .putOpt("chef_id", item.optString("chef_id", null));
    }

    JSONObject sizeJson(JSONObject item, JSONObject size) throws JSONException {
        // the choices of a size go with it (ItemSizeDao keeps them as item_size__choices rows)
        JSONArray choiceIds = new JSONArray();
        for (JSONObject choice : list(item.optJSONArray("choices"))) {
            choiceIds.put(choice.getString("id"));
        }
        return new JSONObject()
                .put("id", size.getString("id"))
                .put("status", "ACTIVE")
                .put("size", size.getString("size"))
                .put("serves", item.optInt("serves", 1))
                .put("components", item.has("components") ? item.getJSONArray("components").toString() : "[]")
                .put("price", size.getDouble("price"))
                .put("timing_ids", new JSONArray())
                // The app reads this flag as the size being orderable (ItemSize.isAvailable); the
                // homemade stock is counted through the inventories rows.
                .put("has_limited_inventory", true)
                .put("item_id", item.getString("id"))
                .put("choice_ids", choiceIds);
    }

    /** {items, item_sizes, restaurants} for some items, as the magical-fridge screens save them. */
    JSONObject itemsJson(List<JSONObject> chosen, String localityId) throws JSONException {
        JSONArray itemsOut = new JSONArray();
        JSONArray sizesOut = new JSONArray();
        Map<String, JSONObject> restaurantsOut = new LinkedHashMap<>();
        int serial = 1;
        for (JSONObject item : chosen) {
            itemsOut.put(itemJson(item, serial++));
            for (JSONObject size : list(item.getJSONArray("expanded_sizes"))) {
                sizesOut.put(sizeJson(item, size));
            }
            JSONObject restaurant = restaurants.get(item.getString("restaurant_id"));
            restaurantsOut.put(restaurant.getString("id"), restaurantJson(restaurant, localityId));
        }
        return new JSONObject().put("items", itemsOut).put("item_sizes", sizesOut).put("restaurants", new JSONArray(restaurantsOut.values()));
    }

    /** The flat menu of a restaurant: one array per table, its delivery areas among them. */
    private Reply menu(Req r, String restaurantId) throws JSONException {
        JSONObject restaurant = restaurants.get(restaurantId);
        if (restaurant == null) {
            throw new ApiException("NOT_FOUND", "No such restaurant");
        }
        JSONArray categories = new JSONArray();
        JSONArray itemsOut = new JSONArray();
        JSONArray sizesOut = new JSONArray();
        JSONArray inventories = new JSONArray();
        JSONArray choices = new JSONArray();
        JSONArray choiceOptions = new JSONArray();
        JSONArray chefsOut = new JSONArray();
        int categorySerial = 1;
        for (JSONObject category : list(restaurant.getJSONArray("menu"))) {
            categories.put(new JSONObject()
                    .put("id", category.getString("id"))
                    .put("name", category.getString("name"))
                    .put("description", category.optString("description", ""))
                    .put("serial_number", categorySerial++)
                    .put("status", "ACTIVE")
                    .put("display_mode", category.optString("display_mode", "DEFAULT"))
                    .put("restaurant_id", restaurantId)
                    .put("parent_id", JSONObject.NULL));
            int itemSerial = 1;
            for (JSONObject item : list(category.getJSONArray("items"))) {
                itemsOut.put(itemJson(item, itemSerial++));
                for (JSONObject size : list(item.getJSONArray("expanded_sizes"))) {
                    sizesOut.put(sizeJson(item, size));
                    String sizeId = size.getString("id");
                    if (stock.containsKey(sizeId)) {
                        inventories.put(new JSONObject().put("id", sizeId + "_inv").put("count", available(sizeId)).put("item_size_id", sizeId));
                    }
                }
                for (JSONObject choice : list(item.optJSONArray("choices"))) {
                    choices.put(new JSONObject().put("id", choice.getString("id")).put("name", choice.getString("name"))
                            .put("min", choice.getInt("min")).put("max", choice.getInt("max")).put("restaurant_id", restaurantId));
                    for (JSONObject option : list(choice.getJSONArray("options"))) {
                        choiceOptions.put(new JSONObject().put("id", option.getString("id")).put("name", option.getString("name"))
                                .put("price", option.getDouble("price")).put("quantity", 1).put("status", "ACTIVE")
                                .put("veg_type", item.getString("veg_type")).put("choice_id", choice.getString("id")));
                    }
                }
            }
        }
        for (JSONObject chef : list(restaurant.optJSONArray("chefs"))) {
            chefsOut.put(chefJson(chef));
        }
        JSONArray areas = new JSONArray();
        for (JSONObject area : list(restaurant.getJSONArray("areas"))) {
            areas.put(deliveryAreaJson(restaurant, area, "DEFAULT"));
        }
        JSONObject out = new JSONObject()
                .put("delivery_areas", areas)
                .put("version", restaurant.getLong("version"))
                .put("chef_image_aspect_ratio", "3:2")
                .put("item_image_aspect_ratio", "3:2")
                .put("menu_categories", categories)
                .put("items", itemsOut)
                .put("item_sizes", sizesOut)
                .put("choices", choices)
                .put("choice_options", choiceOptions)
                .put("choice_defaults", new JSONArray())
                .put("timings", timings(restaurant));
        if (inventories.length() > 0) {
            out.put("inventories", inventories);
        }
        if (chefsOut.length() > 0) {
            out.put("chefs", chefsOut);
        }
        return Backend.json(out);
    }

    JSONObject chefJson(JSONObject chef) throws JSONException {
        return new JSONObject()
                .put("id", chef.getString("id"))
                .put("name", chef.getString("name"))
                .put("about", chef.optString("about", ""))
                .put("original_image_url", backend.baseUrl() + "/images/" + chef.getString("id") + ".png")
                .put("thumbnail_image_url", backend.baseUrl() + "/images/" + chef.getString("id") + "_thumb.png");
    }

    private Reply itemDetails(String itemId) throws JSONException {
        JSONObject item = items.get(itemId);
        if (item == null) {
            throw new ApiException("NOT_FOUND", "No such item");
        }
        JSONArray sizesOut = new JSONArray();
        for (JSONObject size : list(item.getJSONArray("expanded_sizes"))) {
            sizesOut.put(sizeJson(item, size));
        }
        JSONArray chefsOut = new JSONArray();
        if (item.has("chef_id") && chefs.containsKey(item.getString("chef_id"))) {
            chefsOut.put(chefJson(chefs.get(item.getString("chef_id"))));
        }
        return Backend.json(new JSONObject().put("items", new JSONArray().put(itemJson(item, 1)))
                .put("item_sizes", sizesOut).put("chefs", chefsOut));
    }

    private Reply chef(String chefId) throws JSONException {
        JSONObject chef = chefs.get(chefId);
        if (chef == null) {
            throw new ApiException("NOT_FOUND", "No such chef");
        }
        return Backend.json(new JSONObject().put("chefs", new JSONArray().put(chefJson(chef))));
    }

    /** The best rated items of the restaurant, two per category; valid (ritems_valid_until, in ms) for an hour. */
    private Reply recommendations(String restaurantId) throws JSONException {
        JSONObject restaurant = restaurants.get(restaurantId);
        if (restaurant == null) {
            throw new ApiException("NOT_FOUND", "No such restaurant");
        }
        JSONArray ids = new JSONArray();
        for (JSONObject category : list(restaurant.getJSONArray("menu"))) {
            List<JSONObject> categoryItems = list(category.getJSONArray("items"));
            for (int i = 0; i < Math.min(2, categoryItems.size()); i++) {
                ids.put(categoryItems.get(i).getString("id"));
            }
        }
        return Backend.json(new JSONObject().put("id", "rec_" + restaurantId).put("restaurant_id", restaurantId)
                .put("ritems_valid_until", (Backend.nowSeconds() + VALID_SECONDS) * 1000).put("item_ids", ids));
    }

    // ---- offers ----

    /** The offer as the app's offer tables hold it: offers, rewards, conditions, constraints. */
    JSONObject offerTables(List<JSONObject> chosen, String restaurantId) throws JSONException {
        JSONArray offersOut = new JSONArray();
        JSONArray rewards = new JSONArray();
        JSONArray conditions = new JSONArray();
        JSONArray constraints = new JSONArray();
        JSONArray timings = new JSONArray();
        for (JSONObject offer : chosen) {
            String id = offer.getString("id");
            offersOut.put(new JSONObject()
                    .put("id", id)
                    .put("title", offer.getString("title"))
                    .put("description", offer.getString("description"))
                    .put("details", offer.getString("description"))
                    .put("terms", "One use per order")
                    .put("promo_code", offer.getString("promo_code"))
                    .put("expires_on", Backend.nowSeconds() + 30 * 86400)
                    .put("is_by_restaurant", offer.has("restaurant_id"))
                    .put("is_exclusive", true)
                    .put("per_order_redeemable_count", 1)
                    .put("is_applicable", true)
                    .put("restaurant_id", offer.has("restaurant_id") ? offer.getString("restaurant_id") : restaurantId));
            // an item offer: items of the menu qualify (condition) and one of its items is the reward
            boolean items = offer.has("reward_item_ids");
            rewards.put(new JSONObject()
                    .put("id", id + "_reward")
                    .put("offer_id", id)
                    .put("reward_type", "DISCOUNT")
                    .put("table", items ? "ORDER_ITEM" : "ORDER")
                    .put("quantity", 1)
                    .put("message", offer.getString("description"))
                    .put("description", offer.getString("description"))
                    .put("is_percentage", offer.getBoolean("is_percentage"))
                    .put("reward_value", offer.getDouble("reward_value"))
                    .put("max_reward_value", offer.getDouble("max_reward_value"))
                    .put("share_by_restaurant", offer.has("restaurant_id") ? 100 : 0)
                    .put("share_by_dravevan", offer.has("restaurant_id") ? 0 : 100));
            // an item offer takes one of its condition_item_ids, or each of its "conditions": "quantity" of its "item_ids"
            JSONArray parts = offer.optJSONArray("conditions");
            if (parts == null) {
                parts = new JSONArray().put(new JSONObject().put("quantity", 1).put("item_ids", offer.optJSONArray("condition_item_ids")));
            }
            for (int i = 0; i < parts.length(); i++) {
                String suffix = i > 0 ? "_" + i : "";
                conditions.put(new JSONObject()
                        .put("id", id + "_condition" + suffix)
                        .put("offer_id", id)
                        .put("table", items ? "ORDER_ITEM" : "ORDER")
                        .put("quantity", parts.getJSONObject(i).getInt("quantity"))
                        .put("message", "Order above Rs " + offer.getInt("min_amount"))
                        .put("description", "Order above Rs " + offer.getInt("min_amount")));
                if (items) {
                    constraints.put(new JSONObject().put("id", id + "_constraint" + suffix).put("condition_id", id + "_condition" + suffix)
                            .put("property", "ITEM_ID").put("property_comparator", "EQ").put("property_array_comparator", "ANY")
                            .put("property_values", parts.getJSONObject(i).getJSONArray("item_ids")));
                }
            }
            if (items) {
                constraints.put(new JSONObject().put("id", id + "_reward_constraint").put("reward_id", id + "_reward")
                        .put("property", "ITEM_ID").put("property_comparator", "EQ").put("property_array_comparator", "ANY")
                        .put("property_values", offer.getJSONArray("reward_item_ids")));
            } else {
                constraints.put(new JSONObject()
                        .put("id", id + "_constraint")
                        .put("condition_id", id + "_condition")
                        .put("property", "CART_AMOUNT")
                        .put("property_comparator", "GTE")
                        .put("property_array_comparator", "ANY")
                        .put("property_values", new JSONArray().put(String.valueOf(offer.getInt("min_amount")))));
            }
            // every day, all day (seconds of the day)
            timings.put(new JSONObject().put("id", id + "_timing").put("offer_id", id).put("day", "ALL").put("start", 0).put("end", 86400));
        }
        return new JSONObject().put("offers", offersOut).put("rewards", rewards).put("conditions", conditions)
                .put("constraints", constraints).put("offer_timings", timings);
    }

    private Reply restaurantOffers(String restaurantId) throws JSONException {
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject offer : offers) {
            if (restaurantId.equals(offer.optString("restaurant_id", null))) {
                chosen.add(offer);
            }
        }
        return Backend.json(offerTables(chosen, restaurantId));
    }

    /** The offer behind a promo code, if it holds at the restaurant. */
    JSONObject offerByCode(String code, String restaurantId) throws JSONException {
        for (JSONObject offer : offers) {
            String owner = offer.optString("restaurant_id", null);
            if (offer.getString("promo_code").equalsIgnoreCase(code) && (owner == null || owner.equals(restaurantId))) {
                return offer;
            }
        }
        return null;
    }

    private Reply promoCodeOffer(Req r) throws JSONException {
        String code = r.required("promo_code");
        String restaurantId = r.param("restaurant_id");
        JSONObject offer = offerByCode(code, restaurantId);
        if (offer == null) {
            throw new ApiException("NOT_FOUND", "The code " + code + " is not valid here");
        }
        return Backend.json(offerTables(Collections.singletonList(offer), restaurantId));
    }

    // ---- dishes and search ----

    JSONObject dishJson(JSONObject item, String localityId, int priority) throws JSONException {
        JSONObject restaurant = restaurants.get(item.getString("restaurant_id"));
        JSONObject area = area(restaurant, localityId);
        JSONObject size = item.getJSONArray("expanded_sizes").getJSONObject(0);
        int hue = Math.abs(item.getString("id").hashCode()) % 0xffffff;
        JSONArray tags = new JSONArray();
        for (String cuisine : cuisineNames(restaurant)) {
            tags.put(new JSONObject().put("name", cuisine).put("priority", tags.length() + 1));
        }
        return new JSONObject()
                .put("type", "DISH")
                .put("id", item.getString("id"))
                .put("name", item.getString("name"))
                .put("restaurant_id", restaurant.getString("id"))
                .put("restaurant_name", restaurant.getString("name"))
                .put("delivery_time", area != null ? area.getInt("delivery_time") : 45)
                .put("veg_type", item.getString("veg_type"))
                .put("image_url", backend.baseUrl() + "/images/" + item.getString("id") + ".png")
                .put("status", "ACTIVE")
                .put("priority", priority)
                .put("item_size_id", size.getString("id"))
                .put("price", (int) Math.round(size.getDouble("price")))
                .put("image_height", 240)
                .put("stub_image_color", String.format("#%06x", hue))
                .put("serves", item.optInt("serves", 1))
                .put("score", restaurant.getDouble("rating"))
                .put("rating", restaurant.getDouble("rating"))
                .put("contain_tags", new JSONArray().put(new JSONObject().put("name", item.getString("veg_type").equals("VEG") ? "Veg" : "Non veg")
                        .put("priority", 1).put("quantity", item.optInt("serves", 1))))
                .put("curated_tags", tags);
    }

    /** The items of the restaurants delivering to the locality, best rated first. */
    List<JSONObject> dishItems(String localityId) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject restaurant : restaurantsIn(localityId)) {
            for (JSONObject category : list(restaurant.getJSONArray("menu"))) {
                found.addAll(list(category.getJSONArray("items")));
            }
        }
        Collections.sort(found, Comparator.comparingDouble((JSONObject item) ->
                -restaurants.get(item.optString("restaurant_id")).optDouble("rating")));
        return found;
    }

    private Reply dishes(Req r) throws JSONException {
        JSONObject locality = locality(r);
        JSONObject tokenIn = r.body.optJSONObject("token");
        int page = tokenIn != null ? tokenIn.optInt("page_num", 0) : 0;
        int size = tokenIn != null ? tokenIn.optInt("page_size", PAGE_SIZE) : PAGE_SIZE;
        String network = tokenIn != null ? tokenIn.optString("network", null) : null;
        JSONObject out = new JSONObject();
        if (locality == null || !tabActive(locality, "DISHES")) {
            return Backend.json(out.put("status_code", "INACTIVE_LOCALITY").put("token", token(0, size, network, false))
                    .put("dishes", new JSONArray()));
        }
        String localityId = locality.getString("id");
        out.put("locality_id", localityId);
        List<JSONObject> found = dishItems(localityId);
        if (found.isEmpty()) {
            return Backend.json(out.put("status_code", "NO_DISHES_IN_LOCALITY").put("message", "No dishes here yet")
                    .put("token", token(0, size, network, false)).put("dishes", new JSONArray()));
        }
        int from = Math.min(page * size, found.size());
        int to = Math.min(from + size, found.size());
        JSONArray dishes = new JSONArray();
        for (int i = from; i < to; i++) {
            dishes.put(dishJson(found.get(i), localityId, found.size() - i));
        }
        return Backend.json(out.put("status_code", "SUCCESS").put("token", token(page + 1, size, network, to < found.size()))
                .put("active_count", to - from).put("dishes", dishes));
    }

    static boolean matches(String text, String input) {
        return text != null && text.toLowerCase(Locale.ENGLISH).contains(input.toLowerCase(Locale.ENGLISH));
    }

    private Reply searchDishes(Req r) throws JSONException {
        String input = r.required("input");
        String localityId = r.required("locality_id");
        JSONArray results = new JSONArray();
        int priority = 100;
        for (JSONObject item : dishItems(localityId)) {
            if (matches(item.getString("name"), input) || matches(item.optString("description"), input)) {
                results.put(new JSONObject().put("dish", dishJson(item, localityId, priority--)));
            }
        }
        return Backend.json(new JSONObject().put("status_code", results.length() > 0 ? "SUCCESS" : "NO_DISHES_IN_LOCALITY")
                .put("image_height", 240).put("results", results).put("rewards", new JSONArray()));
    }

    /** Restaurants of the locality whose name, cuisines or items match, with the matching items as links. */
    private Reply globalSearch(Req r) throws JSONException {
        String input = r.required("input");
        String localityId = r.required("locality_id");
        JSONArray results = new JSONArray();
        for (JSONObject restaurant : restaurantsIn(localityId)) {
            JSONArray links = new JSONArray();
            int itemCount = 0;
            if (matches(restaurant.getString("name"), input)) {
                links.put(link(restaurant.getString("id"), restaurant.getString("name"), "restaurant", input));
            }
            for (String cuisine : cuisineNames(restaurant)) {
                if (matches(cuisine, input)) {
                    links.put(link(cuisine, cuisine, "cuisine", input));
                }
            }
            for (JSONObject category : list(restaurant.getJSONArray("menu"))) {
                for (JSONObject item : list(category.getJSONArray("items"))) {
                    if (matches(item.getString("name"), input)) {
                        links.put(link(item.getString("id"), item.getString("name"), "item", input));
                        itemCount++;
                    }
                }
            }
            if (links.length() > 0) {
                results.put(new JSONObject().put("restaurant", restaurantJson(restaurant, localityId))
                        .put("item_count", itemCount).put("links", links));
            }
        }
        return Backend.json(new JSONObject().put("results", results));
    }

    /** A matched link (type restaurant, cuisine or item); the offset of the match is [first, last] character. */
    private static JSONObject link(String id, String name, String type, String input) throws JSONException {
        int start = name.toLowerCase(Locale.ENGLISH).indexOf(input.toLowerCase(Locale.ENGLISH));
        return new JSONObject().put("id", id).put("name", name).put("type", type).put("score", 1.0)
                .put("offset", new JSONArray().put(new JSONArray().put(start).put(start + input.length() - 1)));
    }

    /** The magical-fridge search: moods, items and restaurants matching the input. */
    private Reply search(Req r) throws JSONException {
        String input = r.required("input");
        String localityId = r.param("locality_id");
        JSONObject payload = new JSONObject();
        JSONArray moodResults = new JSONArray();
        for (JSONObject mood : moods) {
            if (matches(mood.getString("name"), input)) {
                moodResults.put(moodJson(mood));
            }
        }
        if (moodResults.length() > 0) {
            payload.put("moods", new JSONObject().put("results", moodResults));
        }
        List<JSONObject> foundItems = new ArrayList<>();
        JSONArray restaurantResults = new JSONArray();
        for (JSONObject restaurant : localityId != null ? restaurantsIn(localityId) : new ArrayList<>(restaurants.values())) {
            JSONArray links = new JSONArray();
            List<JSONObject> matching = new ArrayList<>();
            for (JSONObject category : list(restaurant.getJSONArray("menu"))) {
                for (JSONObject item : list(category.getJSONArray("items"))) {
                    if (matches(item.getString("name"), input)) {
                        matching.add(item);
                        links.put(item.getString("id"));
                    }
                }
            }
            // A restaurant found by name carries its items as links (its menu opens at them); they
            // are not among the items found.
            if (matches(restaurant.getString("name"), input)) {
                restaurantResults.put(new JSONObject().put("restaurant", restaurantJson(restaurant, localityId)).put("item_links", links));
            } else {
                foundItems.addAll(matching);
            }
        }
        if (!foundItems.isEmpty()) {
            JSONObject tables = itemsJson(foundItems, localityId);
            payload.put("items", new JSONObject().put("results", tables.getJSONArray("items"))
                    .put("item_sizes", tables.getJSONArray("item_sizes")).put("restaurants", tables.getJSONArray("restaurants")));
        }
        if (restaurantResults.length() > 0) {
            payload.put("restaurants", new JSONObject().put("results", restaurantResults));
        }
        return Backend.json(new JSONObject().put("payload", payload).put("meta", "q=" + input));
    }

    private JSONObject moodJson(JSONObject mood) throws JSONException {
        return new JSONObject().put("id", mood.getInt("id")).put("name", mood.getString("name"))
                .put("image_url", backend.baseUrl() + "/images/" + mood.getString("image") + ".png");
    }

    /** Words, restaurants and items that complete the input; the request id and a token go back. */
    private Reply suggestions(Req r) throws JSONException {
        String input = r.param("input") == null ? "" : r.param("input");
        String localityId = r.param("locality_id");
        JSONArray out = new JSONArray();
        Set<String> words = new LinkedHashSet<>();
        for (JSONObject restaurant : localityId != null ? restaurantsIn(localityId) : new ArrayList<>(restaurants.values())) {
            if (matches(restaurant.getString("name"), input)) {
                JSONObject area = localityId != null ? area(restaurant, localityId) : restaurant.getJSONArray("areas").getJSONObject(0);
                out.put(new JSONObject().put("type", "RESTAURANT").put("name", restaurant.getString("name"))
                        .put("formatted_name", restaurant.getString("name"))
                        .put("payload", new JSONObject().put("id", restaurant.getString("id")).put("rating", restaurant.getDouble("rating"))
                                .put("delivery_time", area.getInt("delivery_time"))
                                .put("cuisine_names", new JSONArray(cuisineNames(restaurant)))));
            }
            for (String cuisine : cuisineNames(restaurant)) {
                if (matches(cuisine, input)) {
                    words.add(cuisine);
                }
            }
            for (JSONObject category : list(restaurant.getJSONArray("menu"))) {
                for (JSONObject item : list(category.getJSONArray("items"))) {
                    if (matches(item.getString("name"), input)) {
                        out.put(new JSONObject().put("type", "ITEM").put("name", item.getString("name"))
                                .put("formatted_name", item.getString("name"))
                                .put("payload", new JSONObject().put("item_id", item.getString("id")).put("item_name", item.getString("name"))
                                        .put("price", item.getDouble("price")).put("subtitle", restaurant.getString("name"))
                                        .put("image_url", backend.baseUrl() + "/images/" + item.getString("id") + ".png")));
                    }
                }
            }
        }
        for (String word : words) {
            out.put(new JSONObject().put("type", "WORD").put("name", word).put("formatted_name", word));
        }
        return Backend.json(new JSONObject().put("request_id", Integer.parseInt(r.required("request_id")))
                .put("search_token", "st-" + Math.abs(input.hashCode())).put("suggestions", out));
    }

    private Reply moodItems(Req r, String moodId) throws JSONException {
        for (JSONObject mood : moods) {
            if (String.valueOf(mood.getInt("id")).equals(moodId)) {
                String localityId = r.param("locality_id");
                List<JSONObject> chosen = new ArrayList<>();
                for (int i = 0; i < mood.getJSONArray("items").length(); i++) {
                    JSONObject item = items.get(mood.getJSONArray("items").getString(i));
                    if (item != null && (localityId == null || area(restaurants.get(item.getString("restaurant_id")), localityId) != null)) {
                        chosen.add(item);
                    }
                }
                return Backend.json(itemsJson(chosen, localityId));
            }
        }
        throw new ApiException("NOT_FOUND", "No such mood");
    }

    /** Add-ons of an item: the sides and desserts of its restaurant's menu, other categories than its own. */
    private Reply addons(Req r, String itemId) throws JSONException {
        JSONObject item = items.get(itemId);
        if (item == null) {
            throw new ApiException("NOT_FOUND", "No such item");
        }
        JSONObject restaurant = restaurants.get(item.getString("restaurant_id"));
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject category : list(restaurant.getJSONArray("menu"))) {
            if (!category.getString("id").equals(item.getString("menu_category_id"))) {
                for (JSONObject other : list(category.getJSONArray("items"))) {
                    if (other.getDouble("price") < item.getDouble("price")) {
                        chosen.add(other);
                    }
                }
            }
        }
        return Backend.json(itemsJson(chosen, r.param("locality_id")));
    }

    // ---- promotions ----

    private Reply promotionsOf(Req r) throws JSONException {
        JSONObject locality = locality(r);
        JSONArray out = new JSONArray();
        if (locality != null) {
            for (JSONObject promotion : promotions) {
                if (contains(promotion.optJSONArray("localities"), locality.getString("id"))) {
                    JSONObject copy = new JSONObject(promotion.toString());
                    copy.remove("localities");
                    copy.put("promotion_banner_url", backend.baseUrl() + "/images/" + promotion.getString("promotion_id") + ".png");
                    if (copy.has("restaurant_id")) {
                        copy.put("restaurant_name", restaurants.get(copy.getString("restaurant_id")).getString("name"));
                    }
                    out.put(copy);
                }
            }
        }
        return Backend.json(new JSONObject().put("promotions", out));
    }

    private JSONObject promotion(String id) throws JSONException {
        for (JSONObject promotion : promotions) {
            if (promotion.getString("promotion_id").equals(id)) {
                return promotion;
            }
        }
        throw new ApiException("NOT_FOUND", "No such promotion");
    }

    /** The restaurant of a promotion that delivers to the given place (for gifts). */
    private Reply promotionRestaurant(Req r) throws JSONException {
        JSONObject promotion = promotion(r.required("promotion_id"));
        JSONObject locality = locality(r);
        JSONArray out = new JSONArray();
        JSONObject result = new JSONObject();
        if (locality != null) {
            List<String> ids = new ArrayList<>();
            if (promotion.has("restaurant_id")) {
                ids.add(promotion.getString("restaurant_id"));
            }
            JSONArray many = promotion.optJSONArray("restaurant_ids");
            for (int i = 0; many != null && i < many.length(); i++) {
                ids.add(many.getString(i));
            }
            for (String id : ids) {
                if (area(restaurants.get(id), locality.getString("id")) != null) {
                    out.put(new JSONObject().put("restaurant_id", id).put("restaurant_name", restaurants.get(id).getString("name")));
                }
            }
            result.put("locality_id", locality.getString("id")).put("latitude", locality.getDouble("latitude"))
                    .put("longitude", locality.getDouble("longitude"));
        }
        return Backend.json(result.put("restaurants", out));
    }

    /** The restaurants of a promotion by id, with the delivery terms of the locality (locality_id). */
    private Reply promotionRestaurants(Req r) throws JSONException {
        String localityId = r.required("locality_id");
        JSONArray ids = r.body.getJSONArray("ids");
        JSONArray out = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject restaurant = restaurants.get(ids.getString(i));
            if (restaurant != null) {
                out.put(restaurantJson(restaurant, localityId));
            }
        }
        return Backend.json(new JSONObject().put("restaurants", out));
    }

    // ---- homemade ----

    private Reply homemadeRestaurant(Req r) throws JSONException {
        JSONObject locality = locality(r);
        String restaurantId = locality != null ? locality.optString("homemade_restaurant_id", null) : null;
        return Backend.json(new JSONObject().put("restaurant_id", restaurantId == null ? JSONObject.NULL : restaurantId));
    }

    int available(String sizeId) {
        int held = 0;
        long now = System.currentTimeMillis();
        for (Booking booking : bookings.values()) {
            if (booking.validUntil > now && booking.quantities.containsKey(sizeId)) {
                held += booking.quantities.get(sizeId);
            }
        }
        return stock.getOrDefault(sizeId, 0) - held;
    }

    /**
     * Holds homemade stock for a slot. Everything in stock: IN_STOCK with the booking id and until
     * when it holds; otherwise OUT_OF_STOCK with the count left of each size.
     */
    private Reply book(Req r) throws JSONException {
        JSONArray orderItems = r.body.getJSONArray("order_items");
        if (r.body.optJSONObject("timing_slot") == null) {
            throw new ApiException("MISSING_PARAMS", "Missing timing_slot");
        }
        if (r.body.has("booking_id")) {
            bookings.remove(r.body.getLong("booking_id"));
        }
        Map<String, Integer> wanted = new LinkedHashMap<>();
        for (JSONObject orderItem : list(orderItems)) {
            String sizeId = orderItem.getString("item_size_id");
            if (!sizes.containsKey(sizeId)) {
                throw new ApiException("INVALID_ORDER", "No such item");
            }
            wanted.merge(sizeId, orderItem.getInt("quantity"), Integer::sum);
        }
        JSONArray itemStock = new JSONArray();
        boolean inStock = true;
        for (Map.Entry<String, Integer> entry : wanted.entrySet()) {
            int left = stock.containsKey(entry.getKey()) ? available(entry.getKey()) : entry.getValue();
            itemStock.put(new JSONObject().put("item_size_id", entry.getKey()).put("available_count", left));
            inStock &= left >= entry.getValue();
        }
        JSONObject out = new JSONObject().put("item_stock", itemStock);
        if (!inStock) {
            return Backend.json(out.put("status", "OUT_OF_STOCK"));
        }
        Booking booking = new Booking(nextBookingId++, wanted, System.currentTimeMillis() + BOOKING_HOLD_MILLIS, r.body.getJSONObject("timing_slot"));
        bookings.put(booking.id, booking);
        return Backend.json(out.put("status", "IN_STOCK").put("booking_id", booking.id).put("valid_until", booking.validUntil));
    }

    private Reply releaseBooking(Req r) throws JSONException {
        Booking booking = bookings.remove(Long.parseLong(r.required("booking_id")));
        if (booking == null) {
            throw new ApiException("NOT_FOUND", "No such booking");
        }
        return Backend.json(new JSONObject().put("status", "RELEASED"));
    }

    /** A placed order uses up what its booking held. */
    void consumeBooking(long bookingId) {
        Booking booking = bookings.remove(bookingId);
        if (booking != null) {
            for (Map.Entry<String, Integer> entry : booking.quantities.entrySet()) {
                stock.put(entry.getKey(), stock.getOrDefault(entry.getKey(), 0) - entry.getValue());
            }
        }
    }

    static class Booking {
        final long id;
        final Map<String, Integer> quantities;
        final long validUntil;
        final JSONObject slot;

        Booking(long id, Map<String, Integer> quantities, long validUntil, JSONObject slot) {
            this.id = id;
            this.quantities = quantities;
            this.validUntil = validUntil;
            this.slot = slot;
        }
    }

    // ---- tags ----

    String deviceKey(Req r) {
        String device = r.param("device_id");
        // A device without an id sends none in a body and "null" in a query.
        return device != null && !device.equals("null") ? device : "unknown-device";
    }

    private Reply tags(Req r) throws JSONException {
        return Backend.json(new JSONObject().put("tags", new JSONArray(tags)));
    }

    private Reply putTags(Req r) throws JSONException {
        JSONArray ids = r.body.getJSONArray("tag_ids");
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            boolean known = false;
            for (JSONObject tag : tags) {
                known |= tag.getString("id").equals(ids.getString(i));
            }
            if (!known) {
                throw new ApiException("NOT_FOUND", "No such tag " + ids.getString(i));
            }
            chosen.add(ids.getString(i));
        }
        chosenTags.put(deviceKey(r), chosen);
        return Backend.json(new JSONObject().put("tag_ids", new JSONArray(chosen)));
    }

    // ---- helpers ----

    static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }
}
