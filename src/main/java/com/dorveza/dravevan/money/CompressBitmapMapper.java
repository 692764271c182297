/*
 * Turns each processed bitmap into an observable that writes it as a JPEG to the file already
 * recorded in the fragment's imageFiles for this image type.
 */
package com.dorveza.dravevan.money;

import android.graphics.Bitmap;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

class CompressBitmapMapper implements Func1<Bitmap, Observable<? extends File>> {
    CompressBitmapMapper(ReferralsFragment fragment, ShareOptionInfo.ImageType imageType) {
        this.fragment = fragment;
        this.imageType = imageType;
    }

    @Override
    public Observable<? extends File> call(Bitmap bitmap) {
        // The write is deferred until flatMap subscribes, so it runs on the thread the upstream
        // stage emitted on.
        return Observable.create(new CompressBitmapOnSubscribe(this, bitmap));
    }

    final ReferralsFragment fragment;
    final ShareOptionInfo.ImageType imageType;
}
