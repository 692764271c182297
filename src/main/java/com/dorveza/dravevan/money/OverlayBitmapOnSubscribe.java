/*
 * Emits the result of drawing the referral code onto the given bitmap when the overlay stage
 * subscribes.
 */
package com.dorveza.dravevan.money;

import android.graphics.Bitmap;

import rx.Observable;
import rx.Subscriber;

class OverlayBitmapOnSubscribe implements Observable.OnSubscribe<Bitmap> {
    OverlayBitmapOnSubscribe(OverlayBitmapMapper o, Bitmap b) {
        this.owner = o;
        this.bitmap = b;
    }

    @Override
    public void call(Subscriber<? super Bitmap> subscriber) {
        emitOverlayBitmap(subscriber);
    }

    final OverlayBitmapMapper owner;

    final Bitmap bitmap;

    public void emitOverlayBitmap(Subscriber<? super Bitmap> subscriber) {
        // The fragment draws onto a mutable copy, so the downloaded bitmap itself is left
        // unchanged.
        subscriber.onNext(owner.fragment.drawReferralCodeOnBitmap(bitmap));
    }
}
