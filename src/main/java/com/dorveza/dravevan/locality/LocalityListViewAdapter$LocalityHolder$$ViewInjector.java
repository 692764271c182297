/*
 * Butter Knife binder for the locality row holder. inject finds the title, description and icon
 * views in a row and stores them in the holder, and it fails on any missing id. reset sets those
 * three fields back to null.
 */
package com.dorveza.dravevan.locality;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.ionicframework.mychef720363.R;

// Generated code from Butter Knife. Do not modify!
public class LocalityListViewAdapter$LocalityHolder$$ViewInjector {
    public static void inject(Finder finder, final LocalityListViewAdapter$LocalityHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_locality_title, "field 'title'");
        target.titleView = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_locality_description, "field 'description'");
        target.descriptionView = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_locality_icon, "field 'icon'");
        target.iconView = (ImageView) view;
    }

    public static void reset(LocalityListViewAdapter$LocalityHolder target) {
        target.titleView = null;
        target.descriptionView = null;
        target.iconView = null;
    }
}
