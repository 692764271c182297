/*
 * Binds MainActivity's drawerLayout field to the required drawer_layout view found in the given
 * source, and reset sets that field back to null.
 */
package com.dorveza.dravevan;

import android.support.v4.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class MainActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
        target.drawerLayout = (DrawerLayout) finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    }

    public static void reset(MainActivity target) {
        target.drawerLayout = null;
    }
}
