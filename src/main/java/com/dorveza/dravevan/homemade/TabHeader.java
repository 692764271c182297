/*
 * Holds a single mutable title string for a tab header, with no other state.
 */
package com.dorveza.dravevan.homemade;

public class TabHeader {
    private String title;

    public TabHeader(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
