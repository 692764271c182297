package com.dorveza.dravevan;

/**
 * A screen that fills the activity's action bar. MainActivity asks every provider on screen, the
 * outer ones first, and lets each config change what it sets.
 */
public interface ActionBarProvider {

    /**
     * Parts set in the returned config override those of the outer screens.
     */
    ActionBarConfig getActionBarConfig();
}
