/*
 * Keeps an on/off flag for each low-rating reason and returns the reasons that are on.
 */
package com.dorveza.dravevan.order.review;

import android.databinding.ObservableArrayList;
import android.view.View;

import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.order.QuestionManager;

import java.util.ArrayList;
import java.util.List;

public class ReasonsViewModel implements ViewModel {
    public final List<String> labels;
    public final ObservableArrayList<Boolean> selections;

    public ReasonsViewModel() {
        QuestionManager.ItemRatingReason[] reasons = QuestionManager.ItemRatingReason.values();
        labels = new ArrayList<>();
        selections = new ObservableArrayList<>();
        // One label and one false flag per enum constant, in declaration order, so position i in
        // selections always means values()[i].
        for(int i = 0; i < reasons.length; i++) {
            labels.add(reasons[i].text);
            selections.add(false);
        }
    }

    /**
     * The click handlers cover only the first three reasons.
     */
    public void clickReason1(View v) {
        toggleReason(0);
    }
    public void clickReason2(View v) {
        toggleReason(1);
    }
    public void clickReason3(View v) {
        toggleReason(2);
    }

    public void toggleReason(int pos) {
        // Toggling flips the flag, so two clicks restore the original state.
        selections.set(pos, !selections.get(pos));
    }

    public List<QuestionManager.ItemRatingReason> getSelectedReasons() {
        QuestionManager.ItemRatingReason[] reasons = QuestionManager.ItemRatingReason.values();
        List<QuestionManager.ItemRatingReason> results = new ArrayList<>();
        // Example: flags false, true, true give the second and third reasons.
        for(int i = 0; i < selections.size(); i++) {
            if(selections.get(i)) {
                results.add(reasons[i]);
            }
        }
        return results;
    }

    @Override
    public void unsubscribe() {

    }
}
