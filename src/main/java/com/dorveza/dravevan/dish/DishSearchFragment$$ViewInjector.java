/*
 * Binds DishSearchFragment's five view fields from the layout and attaches click listeners,
 * sending the retry button to onNoInternetTapRetry and the back button to onClickItemQueryCancel.
 * inject must run before the fragment uses these fields, as it does right before setupViews. Each
 * lookup is required, so a layout missing one of the ids fails during inject. reset sets the five
 * fields back to null and leaves the click listeners on the views.
 */
package com.dorveza.dravevan.dish;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.SearchRelativeLayout;
import com.ionicframework.mychef720363.R;

public class DishSearchFragment$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, DishSearchFragment target, Object source)
    {
        target.mErrorRelativeLayout = (ErrorRelativeLayout)finder.findRequiredView(source, R.id.erl_list_results, "field 'mErrorRelativeLayout'");
        target.mDishesListView = (ListView)finder.findRequiredView(source, R.id.item_listview, "field 'mDishesListView'");
        target.mLocationProgressBar = (CustomProgressBar)finder.findRequiredView(source, R.id.location_progress_bar, "field 'mLocationProgressBar'");
        target.mUserItemQueryText = (CustomEditText)finder.findRequiredView(source, R.id.et_search_text, "field 'mUserItemQueryText'");
        target.mSearchRelativeLayout = (SearchRelativeLayout)finder.findRequiredView(source, R.id.srl_search, "field 'mSearchRelativeLayout'");
        // The retry and back buttons are looked up only to attach listeners; no field keeps them.
        finder.<android.view.View>findRequiredView(source, R.id.btn_error_retry, "method 'onNoInternetTapRetry'")
                .setOnClickListener(new DishSearchFragment$$ViewInjector$1(target));
        finder.<android.view.View>findRequiredView(source, R.id.ib_back, "method 'onClickItemQueryCancel'")
                .setOnClickListener(new DishSearchFragment$$ViewInjector$2(target));
    }

    public static void reset(DishSearchFragment target)
    {
        target.mErrorRelativeLayout = null;
        target.mDishesListView = null;
        target.mLocationProgressBar = null;
        target.mUserItemQueryText = null;
        target.mSearchRelativeLayout = null;
    }

}
