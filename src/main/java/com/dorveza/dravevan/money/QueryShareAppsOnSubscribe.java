/*
 * Finds the apps that can handle the fragment's current share intent, turns them into share
 * options filtered by the preference manager, and signals that it is done with a single null item.
 */
package com.dorveza.dravevan.money;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

class QueryShareAppsOnSubscribe implements Observable.OnSubscribe<Void> {

    QueryShareAppsOnSubscribe(ReferralsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        queryShareApps(subscriber);
    }

    public void queryShareApps(Subscriber<? super Void> subscriber) {
        PackageManager pm = fragment.mainActivity.getPackageManager();
        // This runs on the io scheduler, so these field writes happen off the main thread.
        // ShareOptionsLoadedAction reads them after observeOn switches back.
        fragment.resolveInfos = pm.queryIntentActivities(fragment.shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

        ArrayList<ShareOptionInfo> shareOptions = new ArrayList<>();

        for (ResolveInfo resolveInfo : fragment.resolveInfos) {
            shareOptions.add(new ShareOptionInfo(resolveInfo.activityInfo.loadLabel(pm).toString(), resolveInfo.activityInfo.loadIcon(pm), resolveInfo.activityInfo.packageName));
        }

        // Filter the share options through the preference manager
        fragment.allShareOptions = ReferralSharePreferenceManager.filterShareOptions(shareOptions);

        // The null Void is only a done signal; the results travel through allShareOptions and
        // resolveInfos.
        subscriber.onNext((Void) null);
    }

    final ReferralsFragment fragment;
}
