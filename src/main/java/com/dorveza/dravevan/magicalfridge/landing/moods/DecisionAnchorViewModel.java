/*
 * Wraps a decision anchor for binding. It keeps the title as an observable field and a
 * MoodViewModel for each mood in the same order. moodItems merges every mood's selection subject,
 * so a tap on any mood emits that Mood. index is stored for callers.
 */
package com.dorveza.dravevan.magicalfridge.landing.moods;

import android.databinding.ObservableField;

import com.dorveza.dravevan.cart.ViewModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * View Model for A decision anchor
 */
public class DecisionAnchorViewModel implements ViewModel {
    public final List<MoodViewModel> moods;
    public final Observable<Mood> moodItems;
    public final ObservableField<String> title;
    private int index;

    public DecisionAnchorViewModel(DecisionAnchor anchor) {
        this.title = new ObservableField<>(anchor.title);
        this.moods = new ArrayList<>();

        for (Mood mood: anchor.moods) {
            // The order is kept, so MoodAdapter position i shows anchor.moods entry i.
            moods.add(new MoodViewModel(mood));
        }

        final List<BehaviorSubject<Mood>> itemSubjects = new ArrayList<>();
        for (MoodViewModel moodViewModel: moods) {
            itemSubjects.add(moodViewModel.selections);
        }
        // Since the sources are BehaviorSubjects, a late subscriber receives the latest selection
        // of each mood tapped earlier.
        moodItems = Observable.merge(itemSubjects);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * No subscriptions are held here, so there is nothing to release.
     */
    @Override
    public void unsubscribe() {

    }
}
