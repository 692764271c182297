/*
 * Fetches the bitmap for one URL through the fragment and emits it, or emits an error if the URL
 * is malformed or nothing could be decoded.
 */
package com.dorveza.dravevan.money;

import android.graphics.Bitmap;

import java.net.MalformedURLException;
import java.net.URL;

import rx.Observable;
import rx.Subscriber;

class ImageDownloadOnSubscribe implements Observable.OnSubscribe<Bitmap> {
    ImageDownloadOnSubscribe(ImageDownloadMapper o, String s) {
        this.owner = o;
        this.urlString = s;
    }

    @Override
    public void call(Subscriber<? super Bitmap> subscriber) {
        fetchBitmap(subscriber);
    }

    final ImageDownloadMapper owner;

    final String urlString;

    public void fetchBitmap(Subscriber<? super Bitmap> subscriber) {
        try {
            URL referralImageUrl = new URL(urlString);
            // downloadBitmap returns null on an IO failure or undecodable data, so null is this
            // call's only failure signal and is turned into onError here.
            Bitmap b = owner.fragment.downloadBitmap(referralImageUrl);
            if (b == null)
                subscriber.onError(new Throwable());
            else
                subscriber.onNext(b);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            subscriber.onError(new Throwable());
        }
    }
}
