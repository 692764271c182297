package com.dorveza.dravevan.magicalfridge.search;

import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.magicalfridge.landing.moods.Mood;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.MoodItemsListingFragment;

import rx.functions.Action1;

/**
 * Opens a listing of the mood's items when a mood from the mood stream is tapped.
 */
class SearchFragment$4 implements Action1 {

    final SearchFragment fragment;

    SearchFragment$4(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object o) {
        onMoodClick((Mood) o);
    }

    public void onMoodClick(Mood mood) {
        // The numeric mood id is turned into a string. The local variable shadows the field, which
        // is why the next line reaches the field through this.
        MoodItemsListingFragment fragment = MoodItemsListingFragment.newInstance(
                String.valueOf(mood.id), mood.name, null);
        this.fragment.mainActivity.showFragment(fragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
    }

}
