/*
 * Ignores the status it receives and returns ReferralInfoManager's current URL for its image type;
 * heads the download branch of prepareShareImage.
 */
package com.dorveza.dravevan.money;

import com.dorveza.dravevan.apiclients.ApiClient;

import rx.functions.Func1;

class ImageUrlLoader implements Func1<ApiClient.Status, String> {
    ImageUrlLoader(ReferralsFragment fragment, ShareOptionInfo.ImageType imageType) {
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
