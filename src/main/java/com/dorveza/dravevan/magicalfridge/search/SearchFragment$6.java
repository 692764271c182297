/*
 * Closes the search screen when the close stream emits, ignoring the emitted value.
 */
package com.dorveza.dravevan.magicalfridge.search;

import rx.functions.Action1;

class SearchFragment$6 implements Action1 {

    final SearchFragment fragment;

    SearchFragment$6(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object o) {
        onRetry((Void) o);
    }

    public void onRetry(Void ignored) {
        // The close call is always made with true.
        fragment.mainActivity.closeSearch(true);
    }

}
