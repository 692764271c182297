/*
 * Ignores the status passed in and returns ReferralInfoManager's current URL for this image type;
 * heads the cached-file branch of prepareShareImage.
 */
package com.dorveza.dravevan.money;

import com.dorveza.dravevan.apiclients.ApiClient;

import rx.functions.Func1;

class ImageUrlMapper implements Func1<ApiClient.Status, String> {
    ImageUrlMapper(ReferralsFragment fragment, ShareOptionInfo.ImageType imageType) {
        this.fragment = fragment;
        this.imageType = imageType;
    }

    @Override
    public String call(ApiClient.Status status) {
        return ReferralInfoManager.getInstance().getImageUrl(imageType);
    }

    final ReferralsFragment fragment;
    final ShareOptionInfo.ImageType imageType;
}
