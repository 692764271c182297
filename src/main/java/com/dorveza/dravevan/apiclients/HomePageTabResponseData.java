package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.magicalfridge.landing.GreetingViewModel;
import com.dorveza.dravevan.tags.Tag;

import java.util.ArrayList;

/**
 * The home page answer for a locality (GetHomePageTabs): the status of the locality, the screen
 * the home page shows next, the taste tags offered for onboarding and the greeting of the landing
 * screen. The tabs themselves are kept by HomePageTabHelper.
 */
public class HomePageTabResponseData {

    /**
     * This stays null until a response is parsed.
     */
    public StatusCode status;
    /**
     * TABS, an empty tag list and a null greeting are what a response without those fields leaves.
     */
    public NextFragment nextFragment = NextFragment.TABS;
    public ArrayList<Tag> tags = new ArrayList<>();
    public GreetingViewModel greeting;

    /**
     * The child screen of the home page: the heart screen, the tag onboarding, the landing screen,
     * or the tabs.
     */
    public enum NextFragment {
        HEART, TAG, LANDING, TABS
    }
}
