/*
 * Serves an image that is already cached on disk: stores its file for the image type and reports
 * SUCCESS without any download.
 */
package com.dorveza.dravevan.money;

import com.dorveza.dravevan.helpers.FileUtils;

import java.io.File;

import rx.functions.Action1;

class ImageFileNameAction implements Action1<String> {
    ImageFileNameAction(ReferralsFragment fragment, ShareOptionInfo.ImageType imageType) {
        this.fragment = fragment;
        this.imageType = imageType;
    }

    @Override
    public void call(String imageUrl) {
        saveImageFileName(imageUrl);
    }

    final ReferralsFragment fragment;
    final ShareOptionInfo.ImageType imageType;

    public void saveImageFileName(String imageUrl) {
        // Rebuilds the same path the exists filter checked, so the recorded file is the one known
        // to exist.
        File imageFile = new File(FileUtils.getOrCreateDir(fragment.getActivity(), "referrals"), fragment.hashImageFileName(imageUrl));
        fragment.imageFiles.put(imageType, imageFile);
        // The file must be stored before SUCCESS is pushed, because ImageStatusAction may read
        // imageFiles at once to attach it.
        fragment.imageSubjects.get(imageType).onNext(ShareImageStatus.SUCCESS);
    }
}
