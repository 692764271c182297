package backend;

import backend.Backend.Reply;
import backend.Backend.Req;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The magical-fridge landing of the stand-in and the app's popups: the greeting for the time of
 * day, the daily menu and the decision anchors (titled rows of moods) of a locality, and the popups
 * each screen may show. Items and moods are the {@link Catalog}'s; a locality gets only the items
 * whose restaurant delivers there, and only the moods that have such items. Seed keys:
 * "daily_menu", "decision_anchors", "popups".
 */
class Fridge {

    private final Backend backend;
    private final JSONObject dailyMenu;
    private final List<JSONObject> anchors;
    private final List<JSONObject> popups;

    Fridge(Backend backend, JSONObject seed) throws JSONException {
        this.backend = backend;
        this.dailyMenu = seed.optJSONObject("daily_menu");
        this.anchors = Catalog.list(seed.optJSONArray("decision_anchors"));
        this.popups = Catalog.list(seed.optJSONArray("popups"));
    }

    void addRoutes() {
        backend.route("GET", "/api/v2/greeting", (r, m) -> greeting(r));
        backend.route("GET", "/api/v2/daily_menu", (r, m) -> dailyMenu(r));
        backend.route("GET", "/api/v2/decision_anchors", (r, m) -> decisionAnchors(r));
        backend.route("GET", "/api/v1/popups", (r, m) -> popups());
    }

    /** Good morning, afternoon or evening in the restaurants' time of day, by name when signed in. */
    private Reply greeting(Req r) throws JSONException {
        long hour = (Backend.nowSeconds() + Catalog.DAY_OFFSET_SECONDS) % 86400 / 3600;
        String title = hour >= 5 && hour < 12 ? "Good morning" : hour < 17 ? "Good afternoon" : "Good evening";
        JSONObject user = backend.accounts.optionalUser(r);
        String description = user != null ? "What will it be today, " + user.getString("name").split(" ")[0] + "?" : "What will it be today?";
        return Backend.json(new JSONObject().put("title", title).put("description", description));
    }

    private Reply dailyMenu(Req r) throws JSONException {
        List<JSONObject> chosen = deliverable(dailyMenu.getJSONArray("items"), r.param("locality_id"));
        return Backend.json(backend.catalog.itemsJson(chosen, r.param("locality_id"))
                .put("title", dailyMenu.getString("title")).put("description", dailyMenu.optString("description", "")));
    }

    /** The anchors with their moods that have items in the locality; an anchor left without moods is left out. */
    private Reply decisionAnchors(Req r) throws JSONException {
        String localityId = r.param("locality_id");
        JSONArray out = new JSONArray();
        for (JSONObject anchor : anchors) {
            JSONArray moods = new JSONArray();
            for (JSONObject mood : backend.catalog.moods) {
                if (Catalog.contains(anchor.getJSONArray("moods"), String.valueOf(mood.getInt("id")))
                        && !deliverable(mood.getJSONArray("items"), localityId).isEmpty()) {
                    moods.put(new JSONObject().put("mood", new JSONObject().put("id", mood.getInt("id")).put("name", mood.getString("name"))
                            .put("image_url", backend.baseUrl() + "/images/" + mood.getString("image") + ".png")));
                }
            }
            if (moods.length() > 0) {
                out.put(new JSONObject().put("title", anchor.getString("title")).put("moods", moods));
            }
        }
        return Backend.json(new JSONObject().put("decision_anchors", out));
    }

    private Reply popups() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject popup : popups) {
            JSONObject copy = new JSONObject(popup.toString());
            copy.remove("image");
            out.put(copy.put("image_url", backend.baseUrl() + "/images/" + popup.getString("image") + ".png"));
        }
        return Backend.json(new JSONObject().put("popups", out));
    }

    /** The items of these ids whose restaurant delivers to the locality (any item without one). */
    private List<JSONObject> deliverable(JSONArray itemIds, String localityId) throws JSONException {
        List<JSONObject> chosen = new ArrayList<>();
        for (int i = 0; i < itemIds.length(); i++) {
            JSONObject item = backend.catalog.items.get(itemIds.getString(i));
            if (item != null && (localityId == null
                    || backend.catalog.area(backend.catalog.restaurant(item.getString("restaurant_id")), localityId) != null)) {
                chosen.add(item);
            }
        }
        return chosen;
    }
}
