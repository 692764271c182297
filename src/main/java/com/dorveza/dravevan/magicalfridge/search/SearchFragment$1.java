/*
 * Click handler that treats an emission from the search-click stream as a back press on the
 * hosting activity.
 */
package com.dorveza.dravevan.magicalfridge.search;

import rx.functions.Action1;

class SearchFragment$1 implements Action1 {

    final SearchFragment fragment;

    SearchFragment$1(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object o) {
        // The emitted value must be a Boolean, or null, for the cast to succeed. Its value is
        // never used.
        onPressBack((Boolean) o);
    }

    public void onPressBack(Boolean ignored) {
        fragment.getActivity().onBackPressed();
    }

}
