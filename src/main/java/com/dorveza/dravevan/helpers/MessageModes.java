/*
 * Named states for a message view: fetching restaurants, location and home page with tab display,
 * fetching dishes, and hidden or inactive states. The constants carry no data.
 */
package com.dorveza.dravevan.helpers;

/**
 * Enum used to determine the state of the message view
 */
public enum MessageModes {
    MODE_FETCHING_RESTAURANTS,
    MODE_UNABLE_TO_FETCH_RESTAURANTS,
    MODE_NO_FILTER_RESULTS,

    MODE_FETCHING_LOCATION,
    MODE_FETCHING_HOME_PAGE,
    MODE_UNABLE_TO_FETCH_LOCATION,
    MODE_UNABLE_TO_FETCH_HOME_PAGE,
    MODE_SHOW_TABS,
    MODE_SHOW_TABS_DROPDOWN,

    MODE_FETCHING_DISHES,
    MODE_UNABLE_TO_FETCH_DISHES,
    MODE_NO_DISHES,

    MODE_HIDE_ERROR_MESSAGE_VIEW,

    MODE_HIDE_ALL,
    MODE_CURRENTLY_NOT_ACTIVE,
}
