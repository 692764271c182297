/*
 * Binds the search fragment's three views by id and wires both the back arrow and the apply button
 * to submitFilters. Each click goes through a DebouncingOnClickListener, which ignores repeat
 * clicks that arrive too close together.
 */
package com.dorveza.dravevan.filters;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

public class FilterSearchFragment$$ViewInjector {
    public static void inject(Finder finder, final FilterSearchFragment target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from source; the quoted text is used only in
        // that error message.
        view = finder.findRequiredView(source, R.id.et_search_text, "field 'mUserTagsQueryText'");
        target.searchText = (CustomEditText) view;
        view = finder.findRequiredView(source, R.id.tags_listview, "field 'mTagsListView'");
        target.tagsListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.erl_filter_search_page, "field 'mErrorRelativeLayout'");
        target.errorLayout = (ErrorRelativeLayout) view;
        // The back arrow runs submitFilters rather than a plain pop, so leaving this way also
        // sends the analytics events before going back.
        view = finder.findRequiredView(source, R.id.ib_back, "method 'onClickBack'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.submitFilters();
                    }
                });
        // The apply button triggers exactly the same action as the back arrow.
        view = finder.findRequiredView(source, R.id.btn_apply_filter_search, "method 'onClickBack'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.submitFilters();
                    }
                });
    }

    /**
     * Clears only the three bound view fields; the click listeners remain on the views.
     */
    public static void reset(FilterSearchFragment target) {
        target.searchText = null;
        target.tagsListView = null;
        target.errorLayout = null;
    }
}
