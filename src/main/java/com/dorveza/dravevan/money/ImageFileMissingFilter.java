/*
 * The counterpart of ImageFileExistsFilter: passes a non-empty URL only when its hashed file is
 * absent, sending it to the download branch.
 */
package com.dorveza.dravevan.money;

import android.text.TextUtils;

import com.dorveza.dravevan.helpers.FileUtils;

import java.io.File;

import rx.functions.Func1;

class ImageFileMissingFilter implements Func1<String, Boolean> {
    ImageFileMissingFilter(ReferralsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Boolean call(String imageUrl) {
        // TextUtils.isEmpty also covers null, so a missing URL is dropped rather than hashed.
        return !TextUtils.isEmpty(imageUrl) && !new File(FileUtils.getOrCreateDir(fragment.getActivity(), "referrals"), fragment.hashImageFileName(imageUrl)).exists();
    }

    final ReferralsFragment fragment;
}
