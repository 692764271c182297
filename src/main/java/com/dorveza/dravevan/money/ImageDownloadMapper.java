/*
 * Maps each image URL to a one-shot observable that downloads and decodes that image.
 */
package com.dorveza.dravevan.money;

import android.graphics.Bitmap;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Runs the blocking download on the scheduler passed to subscribeOn.
 */
class ImageDownloadMapper implements Func1<String, Observable<? extends Bitmap>> {
    ImageDownloadMapper(ReferralsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Observable<? extends Bitmap> call(String urlString) {
        // Subscribing on the io scheduler keeps the network fetch off the main thread; later
        // stages run on that thread until observeOn switches back.
        return Observable.create(new ImageDownloadOnSubscribe(this, urlString)).subscribeOn(Schedulers.io());
    }

    final ReferralsFragment fragment;
}
