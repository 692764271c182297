/*
 * Holds one tag and its selected flag, which starts false, and publishes itself on clickSubject at
 * each onClick so a parent can merge clicks from many tags.
 */
package com.dorveza.dravevan.tags;

import android.view.View;

import rx.subjects.BehaviorSubject;

public class TagViewModel {
    public final RxObservableField<Boolean> selected;
    public final Tag tag;
    public final BehaviorSubject<TagViewModel> clickSubject = BehaviorSubject.create();
    public TagViewModel(Tag tag){
        this.tag = tag;
        selected = new RxObservableField<>(false);
    }

    public void onClick(View view){
        clickSubject.onNext(this);
    }
}
