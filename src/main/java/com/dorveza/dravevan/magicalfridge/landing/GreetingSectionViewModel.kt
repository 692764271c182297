/*
 * Drives the greeting section's rating prompt: each refresh looks up the current order and its
 * first sub-question off the main thread, then delivers the pair on a handler tied to the
 * constructing thread's looper. Repeated equal results are dropped, and a RateViewModel is built
 * whenever a pair exists. hasRateViewModel reports whether one exists, and ratings forwards its
 * non-null ratings. Clicks are published separately through clicks.
 */
package com.dorveza.dravevan.magicalfridge.landing

import android.content.Context
import android.os.Handler
import android.view.View
import com.dorveza.dravevan.controller.DatabaseManager
import com.dorveza.dravevan.dao.Order
import com.dorveza.dravevan.dao.OrderStatusSubQuestion
import com.dorveza.dravevan.order.QuestionManager
import com.dorveza.dravevan.order.review.RateViewModel
import com.dorveza.dravevan.tags.RxObservableField
import com.dorveza.dravevan.utils.toObservableField
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

class GreetingSectionViewModel(context: Context, val greetingViewModel: GreetingViewModel) {
    /**
     * A BehaviorSubject replays the latest click to each new subscriber, so a subscriber added
     * after a click still receives it.
     */
    val clicks: BehaviorSubject<Boolean> = BehaviorSubject.create()
    fun onClick(view: View) {
        clicks.onNext(true)
    }

    /**
     * Seeded with true so the first subscription runs a lookup at once, without waiting for
     * refresh.
     */
    private val refreshSubject: BehaviorSubject<Boolean> = BehaviorSubject.create(true)

    fun refresh() {
        refreshSubject.onNext(true)
    }

    val rateViewModel: RxObservableField<RateViewModel?>
    val hasRateViewModel: RxObservableField<Boolean>
    val ratings: Observable<RateViewModel.Rating>

    init {
        // On every refresh, emits the current order paired with its first sub-question, or null if there is none
        val subquestion = refreshSubject
                .flatMap { Observable.create<Pair<Order, OrderStatusSubQuestion>?> { subscriber: Subscriber<in Pair<Order, OrderStatusSubQuestion>?> ->
                    val currentOrder = DatabaseManager.getInstance().orderDao.currentOrder
                    val questions = currentOrder?.let { QuestionManager.getMultipleEntitySubQuestions(it.referenceId) }
                    val question = questions?.firstOrNull()
                    subscriber.onNext((currentOrder?.let { o ->
                        question?.let { q ->
                            Pair(o, q)
                        }
                    }))
                    subscriber.onCompleted()
                }
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.handlerThread(Handler()))
                }
                .distinctUntilChanged()

        rateViewModel = subquestion
                .map {
                    it?.let { (order, question) ->
                        RateViewModel(context, order, question, QuestionManager.getOptionsForQuestion(question.parentQuestion))
                    }
                }.toObservableField()

        // Shadows the field with its observable form, which the two streams below build on.
        val rateViewModel = rateViewModel.asObservable()
        hasRateViewModel = rateViewModel.map { it != null }.toObservableField()

        ratings = rateViewModel.flatMap { rateViewModel -> rateViewModel?.ratingSubject?.filter { it != null } ?: Observable.empty() }
    }

}
