package com.dorveza.dravevan.magicalfridge.landing.dailymenu;

import com.dorveza.dravevan.dao.Item;

import java.util.List;

/**
 * Model for the menu of the day: a title, a description and its dishes.
 */
public class DailyMenuModel {
    public final String title;
    public final String description;
    public final List<Item> items;

    /**
     * The fields are final, but the list is stored as passed, so its contents can still change.
     */
    public DailyMenuModel(String title, String description, List<Item> items) {
        this.title = title;
        this.description = description;
        this.items = items;
    }
}
