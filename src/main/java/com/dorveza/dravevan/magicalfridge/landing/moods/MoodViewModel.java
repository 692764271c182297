/*
 * Pairs one mood with a subject that emits the mood each time its view is selected.
 */
package com.dorveza.dravevan.magicalfridge.landing.moods;

import android.view.View;

import rx.subjects.BehaviorSubject;

/**
 * View model defining a given mood
 */
public class MoodViewModel
{
    public final BehaviorSubject<Mood> selections;
    public final Mood mood;

    public MoodViewModel(final Mood mood) {
        this.selections = BehaviorSubject.create();
        this.mood = mood;
    }

    /**
     * The BehaviorSubject keeps the last emission for later subscribers.
     */
    public void onSelect(View button) {
        selections.onNext(mood);
    }
}
