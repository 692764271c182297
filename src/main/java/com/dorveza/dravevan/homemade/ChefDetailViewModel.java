/*
 * Holds a name and a description for a chef detail layout to bind to. Both are set once by the
 * constructor and never changed.
 */
package com.dorveza.dravevan.homemade;

import android.databinding.BaseObservable;

public class ChefDetailViewModel extends BaseObservable {
    private String name;
    private String description;

    public ChefDetailViewModel(String name, String description){
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
