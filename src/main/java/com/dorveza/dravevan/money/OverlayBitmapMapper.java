/*
 * Passes each downloaded bitmap on unchanged unless the image type is OVERLAY; in that case the
 * referral code is first drawn onto a copy.
 */
package com.dorveza.dravevan.money;

import android.graphics.Bitmap;

import rx.Observable;
import rx.functions.Func1;

class OverlayBitmapMapper implements Func1<Bitmap, Observable<? extends Bitmap>> {
    OverlayBitmapMapper(ReferralsFragment fragment, ShareOptionInfo.ImageType imageType) {
        this.fragment = fragment;
        this.imageType = imageType;
    }

    @Override
    public Observable<? extends Bitmap> call(Bitmap bitmap) {
        // Observable.just keeps the SIMPLE path inside the same flatMap chain without extra work.
        return ShareOptionInfo.ImageType.OVERLAY.equals(imageType) ? Observable.create(new OverlayBitmapOnSubscribe(this, bitmap)) : Observable.just(bitmap);
    }

    final ShareOptionInfo.ImageType imageType;
    final ReferralsFragment fragment;
}
