/*
 * Final step of the download branch, on the main thread: records the written JPEG for its image
 * type and reports SUCCESS.
 */
package com.dorveza.dravevan.money;

import java.io.File;

import rx.functions.Action1;

class ImageFileStoreAction implements Action1<File> {
    ImageFileStoreAction(ReferralsFragment fragment, ShareOptionInfo.ImageType imageType) {
        this.fragment = fragment;
        this.imageType = imageType;
    }

    @Override
    public void call(File file) {
        storeImageFile(file);
    }

    final ReferralsFragment fragment;
    final ShareOptionInfo.ImageType imageType;

    public void storeImageFile(File file) {
        // Storing before emitting matters because a waiting share reads this file as soon as
        // SUCCESS arrives.
        fragment.imageFiles.put(imageType, file);
        fragment.imageSubjects.get(imageType).onNext(ShareImageStatus.SUCCESS);
    }
}
