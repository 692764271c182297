/*
 * Turns a list of tags into a selectable grid state: one TagViewModel per tag, with every tag's
 * click subject merged into a single stream that keeps a running selected count. The scan caps
 * that count at 8; a click that would pass the cap yields a pair with a null view model, which
 * drives limitReached, while accepted clicks toggle the tag and feed the count into confirmEnabled
 * and guideText. The shared stream is published and connected only at the end of the constructor,
 * so the internal subscribers attach before any click flows. confirmSelection later gathers the
 * tags whose flag is set and emits them through selectedTagsSubject.
 */
package com.dorveza.dravevan.tags;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.ConnectableObservable;
import rx.subjects.BehaviorSubject;

public class TagSelectionViewModel {
    /**
     * Selected tags are emitted when the selection is confirmed.
     */
    public final BehaviorSubject<List<Tag>> selectedTagsSubject = BehaviorSubject.create();
    /**
     * Stays false until five or more tags are selected.
     */
    public final RxObservableField<Boolean> confirmEnabled;
    /**
     * Starts with the zero-selection guide and changes with the count band.
     */
    public final RxObservableField<String> guideText;

    /**
     * Emits whether the overall limit on tag selection has been reached.
     */
    public final Observable<Boolean> limitReached;

    /**
     * Used only to look up the guide strings.
     */
    final Context context;

    /**
     * Running count of selected tags.
     */
    private final Observable<Integer> selectedCount;
    /**
     * Same order as the tags passed in, which is also the order confirmSelection emits.
     */
    private final List<TagViewModel> tagViewModels;

    public TagSelectionViewModel(final Context context,List<Tag> tags){
        this.context = context;
        tagViewModels = new ArrayList<>();
        for(Tag tag:tags){
            tagViewModels.add(new TagViewModel(tag));
        }
        //Listen to all of the child viewmodels, return a pair with the current count and the clicked viewmodel,
        // until count cap is passed, then return viewmodel as null.
        List<Integer> nullList = new ArrayList<>();
        List<BehaviorSubject<TagViewModel>> subjectList = new ArrayList<>();
        for(TagViewModel vm:tagViewModels){
            subjectList.add(vm.clickSubject);
        }
        // Limit to 8 tags
        final ConnectableObservable<Pair<Integer, TagViewModel>> scanObservable = Observable.merge((Iterable<? extends BehaviorSubject<TagViewModel>>) subjectList).scan(new Pair<>(0, (TagViewModel)null), new Func2<Pair<Integer, TagViewModel>, TagViewModel, Pair<Integer, TagViewModel>>() {
            @Override
            public Pair<Integer, TagViewModel> call(Pair<Integer, TagViewModel> integerTagViewModelPair, TagViewModel tagViewModel) {
                // The flag is read before the subscriber below flips it, so a click on a selected
                // tag counts -1 and on an unselected one +1.
                int changeCount = integerTagViewModelPair.first + (tagViewModel.selected.get() ? -1 : 1);
                // Example: at 8 selected, a click on an unselected tag gives 9, so the result is
                // (8, null) and that tag is never toggled; a click on a selected tag gives 7 and
                // is accepted.
                if(changeCount<=8)
                    return new Pair<>(changeCount,tagViewModel);
                else
                    return new Pair<>(8,null);
            }
        }).publish();
        limitReached = scanObservable.map((new Func1<Pair<Integer, TagViewModel>, Boolean>() {
            @Override
            public Boolean call(Pair<Integer, TagViewModel> integerTagViewModelPair) {
                // True only for a rejected click; reaching 8 through an accepted click emits (8,
                // tag) and maps to false.
                return integerTagViewModelPair.first==8 && integerTagViewModelPair.second==null;
            }
        }));
        // Keeps only accepted clicks, dropping the seed and every capped click.
        Observable<Pair<Integer, TagViewModel>> pairObservable = scanObservable.filter(new Func1<Pair<Integer, TagViewModel>, Boolean>() {
            @Override
            public Boolean call(Pair<Integer, TagViewModel> integerTagViewModelPair) {
                return integerTagViewModelPair.second!=null;
            }
        });
        pairObservable.subscribe(new Action1<Pair<Integer, TagViewModel>>() {
            @Override
            public void call(Pair<Integer, TagViewModel> integerTagViewModelPair) {
                // Flipping the flag here is what makes the next scan step see the new state.
                integerTagViewModelPair.second.selected.set(!integerTagViewModelPair.second.selected.get());
            }
        });
        selectedCount =  pairObservable.map((new Func1<Pair<Integer, TagViewModel>, Integer>() {
            @Override
            public Integer call(Pair<Integer, TagViewModel> integerTagViewModelPair) {
                return integerTagViewModelPair.first;
            }
        }));

        confirmEnabled = new RxObservableField<>(false,selectedCount.map((new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                return integer>=5;
            }
        })));
        // Bands: 0, then 1 to 4, then 5 to 7, then 8.
        guideText = new RxObservableField<>(context.getString(R.string.txt_tag_guide_selected_0),selectedCount.map((new Func1<Integer, String>() {
            @Override
            public String call(Integer integer) {
                if(integer==0){
                    return context.getString(R.string.txt_tag_guide_selected_0);
                }
                else if(integer<5){
                    return context.getString(R.string.txt_tag_guide_selected_3);
                }
                else if(integer<8){
                    return context.getString(R.string.txt_tag_guide_selected_5);
                }
                else{
                    return context.getString(R.string.txt_tag_guide_selected_max);
                }
            }
        })));
        // Subscribers added to limitReached after this call see only later emissions.
        scanObservable.connect();
    }





    public List<TagViewModel> getTagViewModels(){
        return tagViewModels;
    }

    /**
     * Rebuilds the list from the flags each time, so repeated confirms emit the current selection.
     */
    public void confirmSelection(View view){
        List<Tag> selectedTags = new ArrayList<>();
        for(TagViewModel vm:tagViewModels){
            if(vm.selected.get()){
                selectedTags.add(vm.tag);
            }
        }
        // Being a BehaviorSubject, a later subscriber still receives the most recent list.
        selectedTagsSubject.onNext(selectedTags);
    }
}
