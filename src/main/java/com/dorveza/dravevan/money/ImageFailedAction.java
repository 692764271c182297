/*
 * Handles an error from the image download chain by pushing FAILED into this type's status
 * subject, which ImageStatusAction then records.
 */
package com.dorveza.dravevan.money;

import rx.functions.Action1;

class ImageFailedAction implements Action1<Throwable> {
    ImageFailedAction(ReferralsFragment fragment, ShareOptionInfo.ImageType imageType) {
        this.fragment = fragment;
        this.imageType = imageType;
    }

    @Override
    public void call(Throwable throwable) {
        markImageFailed(throwable);
    }

    final ReferralsFragment fragment;
    final ShareOptionInfo.ImageType imageType;

    public void markImageFailed(Throwable throwable) {
        // The throwable carries no detail, so only the type's status changes.
        fragment.imageSubjects.get(imageType).onNext(ShareImageStatus.FAILED);
    }
}
