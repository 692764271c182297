/*
 * Drives one rating page, combining a star rating from the shared RateViewModel, a free-text
 * comment and low-rating reasons. The counter, its colour, the submit flag, the hint and the
 * low-rating flag are derived from commentSubject and the rating subject. The prompt, value,
 * subtitle and reasons visibility follow questionSubject. submit saves the answer, marks the
 * question submitted and republishes it so those fields refresh, then emits this model on
 * submitted so the dialog can advance.
 */
package com.dorveza.dravevan.order.review;

import android.view.View;

import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemReview;
import com.dorveza.dravevan.order.QuestionManager;
import com.dorveza.dravevan.tags.RxObservableField;
import com.ionicframework.mychef720363.R;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

public class RatingFragmentViewModel implements ViewModel {
    public final Order order;
    public final OrderStatusSubQuestion question;
    public final String orderLabel;
    public final String questionTitle;
    public final RateViewModel rateViewModel;
    public final ReasonsViewModel reasons;
    public final RxObservableField<Integer> charsRemainingColor;
    public final RxObservableField<Boolean> canSubmit;
    public final RxObservableField<Integer> charsRemaining;
    public final RxObservableField<String> commentText;
    public final RxObservableField<Integer> ratingHint;
    public final RxObservableField<Float> ratingValue;
    public final RxObservableField<String> subtitle;
    public final RxObservableField<Boolean> showReasons;
    public final RxObservableField<String> questionPrompt;
    public final RxObservableField<Boolean> lowRatingSelected;

    public final BehaviorSubject<RatingFragmentViewModel> submitted;
    public final BehaviorSubject<OrderStatusSubQuestion> questionSubject;
    public final BehaviorSubject<String> commentSubject;

    public RatingFragmentViewModel(Order order, OrderStatusSubQuestion question, RateViewModel rateViewModel) {
        this.order = order;
        this.question = question;
        // Seeded with the question so the fields derived from it have a value at once.
        this.questionSubject = BehaviorSubject.create(question);
        this.commentSubject = BehaviorSubject.create("");
        // The initial value of 300 matches the empty comment seeded above.
        this.charsRemaining = new RxObservableField<>(300, commentSubject.map(new Func1<String, Integer>() {
            @Override
            public Integer call(String comment) {
                // The limit is 300 characters, so a 310-character comment gives -10.
                return 300 - comment.length();
            }
        }));
        // Gray 3 is only the starting value; any emitted count maps to gray 1, or to red once it
        // drops below zero.
        this.charsRemainingColor = new RxObservableField<>(R.color.app_text_gray_3, this.charsRemaining.asObservable().map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer charsRemaining) {
                return (charsRemaining < 0) ? R.color.app_red : R.color.app_text_gray_1;
            }
        }));
        // The rating subject is created with a value, possibly null, so this emits at once and
        // stays false until a star is chosen and the comment is within 300 characters.
        this.canSubmit = new RxObservableField<>(Observable.combineLatest(this.charsRemaining.asObservable(), rateViewModel.ratingSubject, new Func2<Integer, RateViewModel.Rating, Boolean>() {
            @Override
            public Boolean call(Integer charsRemaining, RateViewModel.Rating rating) {
                return (charsRemaining >= 0) && (rating != null);
            }
        }));
        this.questionTitle = question.getName();
        this.orderLabel = "by " + order.getRestaurantName();
        this.rateViewModel = rateViewModel;
        this.submitted = BehaviorSubject.create();
        this.reasons = new ReasonsViewModel();
        this.showReasons = new RxObservableField<>(this.questionSubject.map(new Func1<OrderStatusSubQuestion, Boolean>() {
            @Override
            public Boolean call(OrderStatusSubQuestion question) {
                // A null submitted flag counts as not submitted, so reasons show until submit sets
                // it true.
                return !(question.getSubmitted() != null && question.getSubmitted());
            }
        }));
        this.questionPrompt = new RxObservableField<>(this.questionSubject.map(new Func1<OrderStatusSubQuestion, String>() {
            @Override
            public String call(OrderStatusSubQuestion question) {
                return "You" + ItemReview.describeRating(question.getDisplayNumber());
            }
        }));
        this.ratingValue = new RxObservableField<>(this.questionSubject.map(new Func1<OrderStatusSubQuestion, Float>() {
            @Override
            public Float call(OrderStatusSubQuestion question) {
                return question.getDisplayNumber();
            }
        }));
        this.subtitle = new RxObservableField<>(this.questionSubject.map(new Func1<OrderStatusSubQuestion, String>() {
            @Override
            public String call(OrderStatusSubQuestion question) {
                return question.getComment();
            }
        }));
        this.lowRatingSelected = new RxObservableField<Boolean>(this.rateViewModel.ratingSubject.map(new Func1<RateViewModel.Rating, Boolean>() {
            @Override
            public Boolean call(RateViewModel.Rating rating) {
                return RateViewModel.isLowRating(rating);
            }
        }).distinctUntilChanged());
        this.commentText = new RxObservableField<String>("");
        this.ratingHint = new RxObservableField<Integer>(this.rateViewModel.ratingSubject.map(new Func1<RateViewModel.Rating, Integer>() {
            @Override
            public Integer call(RateViewModel.Rating rating) {
                // No rating, or an index outside 0 to 4, falls back to the three-star hint.
                if(rating == null) {
                    return R.string.hint_3_stars;
                }
                switch(rating.index) {
                    case 0: return R.string.hint_1_star;
                    case 1: return R.string.hint_2_stars;
                    case 2: return R.string.hint_3_stars;
                    case 3: return R.string.hint_4_stars;
                    case 4: return R.string.hint_5_stars;
                    default: return R.string.hint_3_stars;
                }
            }
        }));
    }

    public void submit(View v) {
        RateViewModel.Rating rating = this.rateViewModel.ratingSubject.getValue();
        // Reasons are sent only for a low rating; otherwise null is passed.
        List<QuestionManager.ItemRatingReason> itemRatingReasons = null;
        if(RateViewModel.isLowRating(rating)) {
            itemRatingReasons = this.reasons.getSelectedReasons();
        }
        // Needs a non-null current rating; canSubmit is false without one.
        QuestionManager.saveAnswer(question, this.rateViewModel.ratingSubject.getValue().option, this.commentSubject.getValue(), itemRatingReasons);
        question.setSubmitted(true);
        question.saveChanges();
        // Republishing after saving refreshes the question-based fields and hides the reasons;
        // submitted fires last so the dialog advances only after the answer is stored.
        questionSubject.onNext(question);
        submitted.onNext(this);
    }

    public void addHashtag(View v) {
        // Appends to the comment subject's current text, not to commentText's own value.
        this.commentText.set(this.commentSubject.getValue() + "#");
    }

    @Override
    public void unsubscribe() {

    }
}
