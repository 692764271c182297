/*
 * Records the destination file for an image that is not yet cached, before downloading starts, in
 * the referrals directory under its hashed URL name.
 */
package com.dorveza.dravevan.money;

import com.dorveza.dravevan.helpers.FileUtils;

import java.io.File;

import rx.functions.Action1;

class ImageFileAssignAction implements Action1<String> {
    ImageFileAssignAction(ReferralsFragment fragment, ShareOptionInfo.ImageType imageType) {
        this.fragment = fragment;
        this.imageType = imageType;
    }

    @Override
    public void call(String imageUrl) {
        assignImageFile(imageUrl);
    }

    final ReferralsFragment fragment;
    final ShareOptionInfo.ImageType imageType;

    public void assignImageFile(String imageUrl) {
        // Must run before CompressBitmapOnSubscribe, which reads this entry to know where to
        // write; the name matches what ImageFileExistsFilter checks on later loads.
        fragment.imageFiles.put(imageType, new File(FileUtils.getOrCreateDir(fragment.getActivity(), "referrals"), fragment.hashImageFileName(imageUrl)));
    }
}
