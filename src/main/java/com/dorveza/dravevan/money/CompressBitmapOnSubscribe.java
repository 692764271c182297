/*
 * Writes one bitmap to disk and emits the written file, or a plain error if writing fails.
 */
package com.dorveza.dravevan.money;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import rx.Observable;
import rx.Subscriber;

class CompressBitmapOnSubscribe implements Observable.OnSubscribe<File> {
    CompressBitmapOnSubscribe(CompressBitmapMapper o, Bitmap b) {
        this.owner = o;
        this.bitmap = b;
    }

    @Override
    public void call(Subscriber<? super File> subscriber) {
        compressBitmapToFile(subscriber);
    }

    final CompressBitmapMapper owner;

    final Bitmap bitmap;

    public void compressBitmapToFile(Subscriber<? super File> subscriber) {
        try {
            // The path comes from the fragment's imageFiles map, so ImageFileAssignAction must
            // have stored it for this type before this runs.
            File imageFile = owner.fragment.imageFiles.get(owner.imageType);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // Quality 100 keeps full JPEG quality. The stream is closed before the file is
            // emitted, so the receiver sees a complete file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            subscriber.onNext(imageFile);
        } catch (Exception e) {
            e.printStackTrace();
            // The original exception is only printed. Subscribers receive a bare Throwable, which
            // ImageFailedAction turns into FAILED.
            subscriber.onError(new Throwable());
        }
    }
}
