/*
 * Holds the star-rating state for one sub-question of an order. The constructor looks for the
 * option already recorded for the question and seeds a BehaviorSubject with it, or with null. From
 * that subject it derives a list of star icons, one per option, with the chosen one drawn as
 * selected. Every non-null rating that passes through the subject is saved through
 * QuestionManager, including a preselected one replayed at subscription. The selectStar methods
 * push new ratings, and unsubscribe completes the subject.
 */
package com.dorveza.dravevan.order.review;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusQuestionOption;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.dorveza.dravevan.order.PastOrderFragment;
import com.dorveza.dravevan.order.QuestionManager;
import com.dorveza.dravevan.tags.RxObservableField;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class RateViewModel implements ViewModel {
    public final String questionText;
    public final String sourceLabel;
    public final List<String> optionLabels;
    public final RxObservableField<List<Drawable>> starDrawables;

    public final BehaviorSubject<Rating> ratingSubject;

    public final OrderStatusSubQuestion question;
    public final List<OrderStatusQuestionOption> options;

    public RateViewModel(final Context context, Order order, OrderStatusSubQuestion question, List<OrderStatusQuestionOption> options) {
        questionText = question.getName();
        sourceLabel = "from " + order.getRestaurantName();
        this.question = question;
        this.optionLabels = new ArrayList<>(5);
        this.options = options;

        // An option counts as preselected when its mood equals the question's option id; if
        // several match, the last one wins.
        OrderStatusQuestionOption selection = null;
        for(OrderStatusQuestionOption option : options) {
            optionLabels.add(option.getOptionImageUrl());
            if(option.getOptionMood().equals(question.getOptionId())) {
                selection = option;
            }
        }
        OrderStatusQuestionOption finalSelection = selection;
        // The rating index is the option's position in the list, the same numbering the selectStar
        // methods use.
        ratingSubject = BehaviorSubject.create(finalSelection != null ? new Rating(finalSelection, question, options.indexOf(finalSelection)) : null);
        starDrawables = new RxObservableField<>(ratingSubject.map(new Func1<Rating, List<Drawable>>() {
            @Override
            public List<Drawable> call(Rating rating) {
                List<Drawable> drawables = new ArrayList<>();
                for(OrderStatusQuestionOption option : options) {
                    // Compared by reference, so only the exact option object held in the rating is
                    // drawn as selected.
                    boolean isSelected = (rating != null && rating.option == option);
                    drawables.add(
                            ContextCompat.getDrawable(context,
                                    PastOrderFragment.getStarIconRes(context, option.getOptionValueLower(), isSelected)));
                }
                return drawables;
            }
        }));

        // BehaviorSubject replays its current value on subscribe, so a preselected rating is saved
        // again here during construction; a null start value is skipped.
        ratingSubject.subscribe(new Action1<Rating>() {
            @Override
            public void call(Rating r) {
                saveRating(r);
            }

            public void saveRating(Rating rating) {
                if(rating != null) {
                    QuestionManager.saveAnswer(rating.question, rating.option, null, null);
                }
            }
        });
    }

    /**
     * Each selectStarN uses option N-1, so these need at least as many options as the star
     * pressed; for example selectStar4 reads options.get(3).
     */
    public void selectStar1(View view) {
        ratingSubject.onNext(new Rating(this.options.get(0), this.question, 0));
    }
    public void selectStar2(View view) {
        ratingSubject.onNext(new Rating(this.options.get(1), this.question, 1));
    }
    public void selectStar3(View view) {
        ratingSubject.onNext(new Rating(this.options.get(2), this.question, 2));
    }
    public void selectStar4(View view) {
        ratingSubject.onNext(new Rating(this.options.get(3), this.question, 3));
    }
    public void selectStar5(View view) {
        ratingSubject.onNext(new Rating(this.options.get(4), this.question, 4));
    }

    public static class Rating {
        public OrderStatusQuestionOption option;
        public OrderStatusSubQuestion question;
        public int index;

        Rating(OrderStatusQuestionOption option, OrderStatusSubQuestion question, int index) {
            this.option = option;
            this.question = question;
            this.index = index;
        }
    }

    public static Boolean isLowRating(Rating rating) {
        // Indexes 0 to 2, the first three stars, count as low; no rating is never low.
        return rating != null && rating.index <= 2;
    }

    @Override
    public void unsubscribe() {
        // Completing the subject ends the streams mapped from it.
        ratingSubject.onCompleted();
        starDrawables.unsubscribe();
    }
}
