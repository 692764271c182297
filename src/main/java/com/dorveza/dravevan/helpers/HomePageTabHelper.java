/*
 * Holds the app's home page tab state in one shared instance: the tab list, the selected tab type
 * and the locality id. parseTabsResponse reads the server JSON into that state and reduces it to a
 * status. createTabFragment turns a Tab into the fragment for its type. fetchHomePageTabs starts
 * the API call whose completion listener stores the response data on the instance. Only
 * RESTAURANTS, DISHES and HOMEMADE tabs are kept.
 */
package com.dorveza.dravevan.helpers;

import android.content.Context;
import android.os.Bundle;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.analytics.KaleidoscopeHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.HomePageTabResponseData;
import com.dorveza.dravevan.apiclients.StatusCode;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dish.DishFragment;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.restaurant.BrowseRestaurantFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageTabHelper {
    /**
     * Allowed tab types in upper case. Their order fixes indexOfTab: RESTAURANTS is 0, DISHES 1
     * and HOMEMADE 2.
     */
    private static final List<String> validTabTypes = new ArrayList<String>(){
        {
            add("RESTAURANTS");
            add("DISHES");
            add("HOMEMADE");
        }
    };

    private static HomePageTabHelper instance = null;
    /**
     * Default selection until a successful response replaces it.
     */
    private String selectedTab = "RESTAURANTS";
    private ArrayList<Tab> tabs = new ArrayList<>();
    HomePageTabResponseData responseData;
    private boolean loaded;
    private String localityId;

    // private so that the only instance comes from getInstance()
    private HomePageTabHelper() {
    }

    /**
     * Creates the shared instance on the first call; later calls return the same one.
     */
    public static HomePageTabHelper getInstance() {
        if (instance == null) {
            instance = new HomePageTabHelper();
        }
        return instance;
    }

    public static BaseFragment createTabFragment(Tab tab){
        BaseFragment baseFragment;
        // Types are matched ignoring case. Any other type, HOMEMADE included, gets a
        // MenuParentFragment with the FROM_HOMEMADE flag set to true.
        if (tab.getType().equalsIgnoreCase("DISHES")) {
            baseFragment = new DishFragment();
        } else if(tab.getType().equalsIgnoreCase("RESTAURANTS")){
            baseFragment = new BrowseRestaurantFragment();
        } else {
            baseFragment = new MenuParentFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("FROM_HOMEMADE", true);
            baseFragment.setArguments(bundle);
        }
        return baseFragment;

    }

    public boolean getLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public StatusCode parseTabsResponse(String responseBody) {
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            if (jsonObject.has("status_code")) {
                StatusCode statusCode = StatusCode.valueOf(jsonObject.getString("status_code"));
                // Only a SUCCESS response replaces the locality, tabs and selection. Other
                // statuses keep the earlier state, but the active-tab check below still runs
                // against it.
                if (statusCode == StatusCode.SUCCESS) {
                    JSONArray tabsArray = jsonObject.getJSONArray("tabs");
                    String localityId = jsonObject.getString("locality_id");
                    setLocalityId(localityId);
                    setTabs(parseTabList(tabsArray));
                    Tab activeHomemade = null;
                    ArrayList<Tab> allTabs = this.getTabs();
                    // An active HOMEMADE tab overrides the server's selected_tab. For example,
                    // with RESTAURANTS and HOMEMADE both active and selected_tab "DISHES",
                    // "HOMEMADE" is selected.
                    for(Tab tab: allTabs){
                        if(tab.isActive() && tab.type.equals("HOMEMADE")) {
                            activeHomemade = tab;
                        }
                    }
                    String selectedTab = (activeHomemade != null) ? activeHomemade.type : jsonObject.getString("selected_tab");
                    setSelectedTab(selectedTab);
                }
                // The loaded flag is cleared after every response that carries a status_code.
                this.setLoaded(false);

                if (this.tabs != null) {
                    boolean active = false;
                    for (Tab tab : this.tabs) {
                        if (tab.isActive()) {
                            active = true;
                            break;
                        }
                    }
                    // The parsed status is returned only if some tab is active, so SUCCESS with
                    // every tab inactive yields INACTIVE_LOCALITY. A missing status_code or
                    // malformed JSON also yields INACTIVE_LOCALITY.
                    if (active) {
                        return statusCode;
                    } else {
                        return StatusCode.INACTIVE_LOCALITY;
                    }
                } else {
                    return StatusCode.INACTIVE_LOCALITY;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return StatusCode.INACTIVE_LOCALITY;
    }

    private ArrayList<Tab> parseTabList(JSONArray tabsArray) throws JSONException {
        // A null or empty array leaves the current list untouched. Otherwise the same list object
        // is cleared and refilled in place, so holders of getTabs see the change. Types are
        // upper-cased before the check, so "dishes" is kept as DISHES and unknown types are
        // dropped.
        if (tabsArray != null && tabsArray.length() > 0) {
            tabs.clear();
            for (int i = 0; i < tabsArray.length(); i++) {
                JSONObject tabObject = tabsArray.getJSONObject(i);
                String type = tabObject.getString("type").toUpperCase();
                if (validTabTypes.contains(type)) {
                    Tab tab = new Tab(
                            type,
                            tabObject.getString("name"),
                            tabObject.getString("status")
                    );
                    if (tabs.contains(tab)) {
                        tabs.remove(tab);
                    }
                    tabs.add(tab);
                }
            }
        }
        return tabs;
    }

    public String getLocalityId() {
        return localityId;
    }

    public void setLocalityId(String localityId) {
        this.localityId = localityId;
    }

    public String getSelectedTab() {
        return selectedTab;
    }

    /**
     * Looks up a tab by type ignoring case. A null type or no match returns null.
     */
    public Tab findTab(String tabType){
        if(tabType != null) {
            for (Tab tab : tabs) {
                if (tabType.equalsIgnoreCase(tab.getType())) {
                    return tab;
                }
            }
        }
        return null;
    }

    private void setSelectedTab(String selectedTab) {
        this.selectedTab = selectedTab;
    }

    public ArrayList<Tab> getTabs() {
        return tabs;
    }

    public void setTabs(ArrayList<Tab> tabs) {
        this.tabs = tabs;
    }

    /**
     * Starts a GetHomePageTabs call. On success, the listener sets the Kaleidoscope identity to
     * the locality id when it is present and stores the response data. The method returns the
     * responseData field as it stands when call returns.
     */
    public HomePageTabResponseData fetchHomePageTabs(final Context context, final Locality locality) {
        ApiClient.create(context,  new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                if (result.isSuccess()) {
                    if(locality.getId() != null){
                        KaleidoscopeHelper.setIdentity(context, locality.getId());
                    }
                    responseData = (HomePageTabResponseData) result.getData();
                }
            }
        }).call(ApiClient.ApiType.GetHomePageTabs, locality);
        return responseData;
    }

    /**
     * Returns the position in validTabTypes, compared case-sensitively; an unknown type gives -1.
     */
    public int indexOfTab(String tab) {
        return validTabTypes.indexOf(tab);
    }

    /**
     * One server tab. isActive is true when the status equals "ACTIVE" ignoring case.
     */
    public static class Tab {

        final String type;
        private final String name;
        private final String status;
        private final String activeStatus = "ACTIVE";

        public Tab(String type, String name, String status) {
            this.type = type;
            this.name = name;
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public boolean isActive() {
            return status.equalsIgnoreCase(activeStatus);
        }
    }

}
