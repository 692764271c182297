/*
 * Reacts to each status change for one image type by remembering it and, if a share was waiting on
 * this image, completing that share.
 */
package com.dorveza.dravevan.money;

import android.content.Intent;
import android.net.Uri;

import rx.functions.Action1;

class ImageStatusAction implements Action1<ShareImageStatus> {
    ImageStatusAction(ReferralsFragment fragment, ShareOptionInfo.ImageType imageType) {
        this.fragment = fragment;
        this.imageType = imageType;
    }

    @Override
    public void call(ShareImageStatus status) {
        onImageStatusChanged(status);
    }

    final ReferralsFragment fragment;
    final ShareOptionInfo.ImageType imageType;

    public void onImageStatusChanged(ShareImageStatus status){
        fragment.imageStatuses.put(imageType, status);
        // The flag is set only by buildShareIntent while the image was not yet SUCCESS; the first
        // status delivered after that dismisses the waiting dialog.
        if (fragment.imageRequested.containsKey(imageType) && fragment.imageRequested.get(imageType)) {
            fragment.shareDialog.dismiss();
            // FAILED falls back to a text-only share and SUCCESS attaches the file as a stream.
            // The intent is launched either way, and launchShareIntent clears the flags so it
            // fires once.
            if (status.equals(ShareImageStatus.FAILED))
                fragment.setTextIntent();
            else if (status.equals(ShareImageStatus.SUCCESS))
                fragment.shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fragment.imageFiles.get(imageType)));

            fragment.launchShareIntent();
        }
    }
}
