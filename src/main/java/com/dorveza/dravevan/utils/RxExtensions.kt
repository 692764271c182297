/*
 * Wraps an Observable in an RxObservableField as a chainable extension call.
 */
package com.dorveza.dravevan.utils

import com.dorveza.dravevan.tags.RxObservableField
import rx.Observable

fun <T> Observable<T>.toObservableField(): RxObservableField<T> {
    return RxObservableField(this)
}
