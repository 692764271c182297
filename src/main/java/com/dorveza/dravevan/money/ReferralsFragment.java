/*
 * Shows the referral screen and lets a signed-in user share the referral code through installed
 * apps. onCreateView either starts the referral data flow or shows a sign-in prompt. A successful
 * fetch fills in the texts and builds the share grid, while two share images, one with the code
 * drawn on it and one plain, are each taken from cache or downloaded, processed and written to
 * disk. Per-image state lives in the imageStatuses, imageFiles, imageRequested and imageSubjects
 * maps, which the helper classes share. A tapped option builds shareIntent; if its image is not
 * ready, a dialog waits until ImageStatusAction launches the share.
 */
package com.dorveza.dravevan.money;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.PermissionsHelper;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.widgets.CustomDialogBox;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.view.ViewObservable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class ReferralsFragment extends ActionBarFragment implements ActionBarProvider {

    TextView inviteFriendsTextView;

    TextView referralCodeTextView;

    GridView shareReferralGridView;

    RelativeLayout signInLayout;

    Button signInButton;

    ScrollView shareReferralScrollView;

    LinearLayout mainProgressLayout;

    ErrorRelativeLayout errorRelativeLayout;

    protected Button retryButton;

    RelativeLayout seeMoreLayout;

    RelativeLayout shareGridProgressLayout;

    RelativeLayout shareGridLayout;

    /**
     * Filled by QueryShareAppsOnSubscribe on a background thread.
     */
    List<ResolveInfo> resolveInfos;
    /**
     * All options in display order. Grid positions index into this list, and the first six are
     * shown first.
     */
    List<ShareOptionInfo> allShareOptions;
    ShareReferralAdapter shareAdapter;
    /**
     * Success-only status stream built in subscribeReferralData; it does nothing until
     * prepareShareImage subscribes to it.
     */
    Observable<ApiClient.Status> referralStatus;
    /**
     * Replaced by buildShareIntent on every tap; the initial instance only serves the app query in
     * showShareGrid.
     */
    Intent shareIntent = new Intent();
    List<ShareOptionInfo> visibleShareOptions = new ArrayList<>();
    /**
     * Latest status per image type, written by ImageStatusAction and read when a share is built or
     * tapped.
     */
    HashMap<ShareOptionInfo.ImageType, ShareImageStatus> imageStatuses = new HashMap<>();
    /**
     * True while a share is waiting for that image. Set in buildShareIntent and cleared by
     * launchShareIntent or by cancelling the dialog.
     */
    HashMap<ShareOptionInfo.ImageType, Boolean> imageRequested = new HashMap<>();
    /**
     * Destination or cached file per image type. It must be set before the compress step runs or
     * SUCCESS is reported.
     */
    HashMap<ShareOptionInfo.ImageType, File> imageFiles = new HashMap<>();
    /**
     * BehaviorSubjects replay their latest value, so each ImageStatusAction receives INCOMPLETE as
     * soon as it subscribes.
     */
    HashMap<ShareOptionInfo.ImageType, BehaviorSubject<ShareImageStatus>> imageSubjects = new HashMap<>();
    Dialog shareDialog;
    ActionBarConfig actionBarConfig = new ActionBarConfig();
    LoginFragment loginFragment;
    LoginFragment.OnSignInListener signInListener;

    /**
     * Allows one silent refetch after the first failure; either outcome clears it.
     */
    boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent. Injection must come before any use of the view fields below.
        View view = LayoutInflater.from(mainActivity).inflate(R.layout.fragment_referrals, null);
        ButterKnife.inject(this, view);
        setupActionBar();
        if (SessionManager.getInstance().isLoggedIn()) {
            // A failed check only shows a toast; data loading continues regardless.
            if (!PermissionsHelper.checkPermission(mainActivity, 102)) {
                AppUtils.showToast(mainActivity, "No Storage Permission", false);
            }
            subscribeReferralData();
        } else {
            signInLayout.setVisibility(View.VISIBLE);
            setupSignIn();
        }
        // Cancelling the dialog drops the pending image share
        shareDialog = new CustomDialogBox(mainActivity);
        shareDialog.setContentView(R.layout.dialog_generating_referral_card);
        shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                imageRequested.put(ShareOptionInfo.ImageType.OVERLAY, false);
                imageRequested.put(ShareOptionInfo.ImageType.SIMPLE, false);
            }
        });

        //Log Event to mixpanel and Kaleidoscope on money screen.
        AnalyticsHelper.AnalyticsData mixpanelEventData = new AnalyticsHelper.AnalyticsData("Free Meals Page Opened", AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData kaleidoscopeEventData = new AnalyticsHelper.AnalyticsData("Loaded Free Meals Page", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(mainActivity, mixpanelEventData);
        AnalyticsHelper.dispatchEvent(mainActivity, kaleidoscopeEventData);

        // Highlights the referrals entry in the navigation drawer.
        mainActivity.navigationDrawer.selectItem(mainActivity.navigationDrawer.findPositionById(R.string.title_nav_referrals));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The drawer is unlocked while this screen is resumed and locked again in onPause.
        mainActivity.unlockDrawer();
    }

    /**
     * Prepares the sign-in button. After a successful sign-in, the listener pops the top back
     * stack entry.
     */
    private void setupSignIn() {
        signInListener = new LoginFragment.OnSignInListener() {
            @Override
            public void onSignIn() {
                mainActivity.getSupportFragmentManager().popBackStack();
            }
        };
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Log Event to mixpanel and Kaleidoscope on money sign in click.
                AnalyticsHelper.AnalyticsData mixpanelEventData = new AnalyticsHelper.AnalyticsData("Sign In Clicked on Brightfern Money Page", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                HashMap<String, String> map = new HashMap<>();
                map.put("source", "free_meals");
                AnalyticsHelper.AnalyticsData kaleidoscopeEventData = new AnalyticsHelper.AnalyticsData("Clicked Sign In", map, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(mainActivity, mixpanelEventData);
                AnalyticsHelper.dispatchEvent(mainActivity, kaleidoscopeEventData);

                loginFragment = new LoginFragment();
                loginFragment.setOnSignInListener(signInListener);
                mainActivity.showFragment(loginFragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, false);

                //Log Event to mixpanel and Kaleidoscope on free meals sign in click.
                AnalyticsHelper.AnalyticsData mixpanelEventDataFree = new AnalyticsHelper.AnalyticsData("Sign In Clicked on Free Meals Page", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                AnalyticsHelper.AnalyticsData kaleidoscopeEventDataFree = new AnalyticsHelper.AnalyticsData("Clicked Sign In On Free Meals Page", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(mainActivity, mixpanelEventDataFree);
                AnalyticsHelper.dispatchEvent(mainActivity, kaleidoscopeEventDataFree);
            }
        });
    }

    /**
     * Called from ReferralViewAction on each successful fetch; switches to the content view and
     * starts loading the share apps.
     */
    final void showShareGrid() {
        mainProgressLayout.setVisibility(View.GONE);
        errorRelativeLayout.setVisibility(View.GONE);
        shareReferralScrollView.setVisibility(View.VISIBLE);

        // The generic SEND action with any type is set before the query, so every app that accepts
        // any shared content is listed.
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("*/*");

        // The package query runs on the io scheduler, and ShareOptionsLoadedAction fills the grid
        // on the main thread.
        Observable.create(new QueryShareAppsOnSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShareOptionsLoadedAction(this));

        seeMoreLayout.setOnClickListener(new SeeMoreClickListener(this));

        shareReferralGridView.setOnItemClickListener(new ShareOptionClickListener(this));
    }

    /**
     * Clears both waiting flags before starting the target app, so a later image status cannot
     * launch the same share again. If no activity matches, the error is only printed.
     */
    final void launchShareIntent() {
        try {
            imageRequested.put(ShareOptionInfo.ImageType.OVERLAY, false);
            imageRequested.put(ShareOptionInfo.ImageType.SIMPLE, false);
            startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the current intent into a text-only share by switching the type and dropping any
     * attached image.
     */
    final void setTextIntent() {
        shareIntent.setType("text/plain");
        if (shareIntent.hasExtra(Intent.EXTRA_STREAM))
            shareIntent.removeExtra(Intent.EXTRA_STREAM);
    }

    /**
     * Builds a fresh intent for the tapped option, so extras and the package from an earlier share
     * never carry over.
     */
    void buildShareIntent(ShareOptionInfo shareOptionInfo) {
        shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        // These two names always share as text. Other options use the any-type only when they have
        // an image type.
        if (shareOptionInfo.getName().equals("Facebook") || shareOptionInfo.getName().equals("Messenger"))
            shareIntent.setType("text/plain");
        else {
            if (shareOptionInfo.getImageType() == null)
                shareIntent.setType("text/plain");
            else
                shareIntent.setType("*/*");
        }

        // The copy option shares just the code; other options share their own text if they have
        // any.
        if (shareOptionInfo.getName().equals("Copy Code"))
            shareIntent.putExtra(Intent.EXTRA_TEXT, ReferralInfoManager.getInstance().getReferralCode());
        else
        if (shareOptionInfo.getText() != null)
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareOptionInfo.getText());

        // The email subject is added only for one named option, and only when a subject exists.
        if (ReferralInfoManager.getInstance().getEmailSubject() != null && shareOptionInfo.getName().equals("Gmail"))
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, ReferralInfoManager.getInstance().getEmailSubject());

        // Both flags are reset, then the option's image type is flagged only if its image is not
        // yet SUCCESS. Example: with SIMPLE still INCOMPLETE, SIMPLE becomes true and OVERLAY
        // false, and the click listener shows the dialog.
        imageRequested.put(ShareOptionInfo.ImageType.SIMPLE, false);
        imageRequested.put(ShareOptionInfo.ImageType.OVERLAY, false);
        if (shareOptionInfo.getImageType() != null) {
            if (ShareImageStatus.SUCCESS.equals(imageStatuses.get(shareOptionInfo.getImageType()))) {
                File imageFile = imageFiles.get(shareOptionInfo.getImageType());
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            } else {
                imageRequested.put(shareOptionInfo.getImageType(), true);
            }
        }
        // Restricts the intent to the chosen app's package.
        shareIntent.setPackage(shareOptionInfo.getPackageName());
    }

    private void subscribeReferralData() {
        // Each retry click starts a new fetch through RetryClickAction.
        ViewObservable.clicks(retryButton).subscribe(new RetryClickAction(this));

        // Failure branch: only FAILURE statuses reach ReferralErrorAction, on the main thread.
        AppObservable.bindFragment(this, ReferralInfoManager.getInstance().getStatusObservable())
                .subscribeOn(Schedulers.io())
                .filter(new FailureStatusFilter(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReferralErrorAction(this));

        // Success branch: doOnNext runs ReferralViewAction once for every subscription that
        // prepareShareImage makes.
        referralStatus = AppObservable.bindFragment(this, ReferralInfoManager.getInstance().getStatusObservable().subscribeOn(Schedulers.io()).filter(new SuccessStatusFilter(this)))
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new ReferralViewAction(this));

        // The subjects start at INCOMPLETE and must be in the map before prepareShareImage runs,
        // because its actions look them up by type.
        BehaviorSubject<ShareImageStatus> imageGenStatus1 = BehaviorSubject.create();
        BehaviorSubject<ShareImageStatus> imageGenStatus2 = BehaviorSubject.create();
        imageGenStatus1.onNext(ShareImageStatus.INCOMPLETE);
        imageGenStatus2.onNext(ShareImageStatus.INCOMPLETE);
        imageSubjects.put(ShareOptionInfo.ImageType.OVERLAY, imageGenStatus1);
        imageSubjects.put(ShareOptionInfo.ImageType.SIMPLE, imageGenStatus2);

        // Subscribing here delivers the replayed INCOMPLETE at once, so imageStatuses gets an
        // entry for both types.
        for (ShareOptionInfo.ImageType imageType : imageSubjects.keySet()) {
            imageSubjects.get(imageType).subscribe(new ImageStatusAction(this, imageType));
        }

        prepareShareImage(ShareOptionInfo.ImageType.OVERLAY);
        prepareShareImage(ShareOptionInfo.ImageType.SIMPLE);
    }

    /**
     * Maps a URL to a short, stable file name: the SHA-256 of its UTF-8 bytes, hex-encoded, cut to
     * the first ten characters plus .jpg. The same URL therefore always finds the same cached
     * file.
     */
    String hashImageFileName(String filename) {
        byte[] digest = null;

        byte[] decodedKey = null;
        try {
            decodedKey = filename.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            digest = MessageDigest.getInstance("SHA-256").digest(decodedKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xff turns a signed byte into 0 to 255. A byte of 0x0a yields a, which
            // is padded to 0a, so each byte gives two characters.
            String hex = Integer.toHexString(0xff & digest[i]);
            if (hex.length() == 1) hexString.append('0');
            hexString.append(hex);
        }

        // The 32-byte digest gives 64 hex characters. Keeping ten of them plus the suffix makes
        // every name fourteen characters long.
        return hexString.toString().substring(0, 10) + ".jpg";
    }

    /**
     * Starts two complementary pipelines for one image type; the filters send each non-empty URL
     * to exactly one of them.
     */
    private void prepareShareImage(final ShareOptionInfo.ImageType imageType) {

        // Cached branch: the file already exists, so only its path is recorded and SUCCESS is
        // reported.
        referralStatus
                .map(new ImageUrlMapper(this, imageType))
                .filter(new ImageFileExistsFilter(this))
                .subscribe(new ImageFileNameAction(this, imageType));

        // Download branch: record the path first, download on io, overlay only for OVERLAY, write
        // the JPEG, then store the file and report SUCCESS on the main thread. Any error reports
        // FAILED instead.
        referralStatus
                .map(new ImageUrlLoader(this, imageType))
                .filter(new ImageFileMissingFilter(this))
                .doOnNext(new ImageFileAssignAction(this, imageType))
                .flatMap(new ImageDownloadMapper(this))
                .flatMap(new OverlayBitmapMapper(this, imageType))
                .flatMap(new CompressBitmapMapper(this, imageType))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ImageFileStoreAction(this, imageType), new ImageFailedAction(this, imageType));
    }

    /**
     * Draws the referral code in white 20-pixel text on a mutable copy, centred horizontally and
     * 30 pixels below the vertical centre.
     */
    Bitmap drawReferralCodeOnBitmap(Bitmap bitmap) {
        Bitmap destBitmap = bitmap.copy(bitmap.getConfig(), true);
        Canvas canvas = new Canvas(destBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(20);

        String text = ReferralInfoManager.getInstance().getReferralCode();

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Example: a 400 by 300 bitmap with text bounds of 100 by 20 gives x = 150 and y = 160, so
        // the baseline is drawn at 190.
        int x = (destBitmap.getWidth() - bounds.width()) / 2;
        int y = (destBitmap.getHeight() + bounds.height()) / 2;

        canvas.drawText(text, x, y + 30, paint);

        return destBitmap;
    }

    /**
     * Blocking fetch and decode that must stay off the main thread. It returns null if the
     * connection fails or the data cannot be decoded, and the caller treats null as an error.
     */
    Bitmap downloadBitmap(URL url) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream input = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The menu icon's click opens or closes the drawer through ActionBarClickListener.
     */
    private void setupActionBar() {
        actionBarConfig.setNavigationIcon(R.drawable.menu);
        actionBarConfig.setNavigationClickListener(new ActionBarClickListener(this));
        actionBarConfig.setTitle(R.string.title_referrals);
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    @Override
    public String getScreenName() {
        return ScreenNames.freeMealsScreen;
    }

    @Override
    public void onPause() {
        mainActivity.lockDrawer();
        super.onPause();
    }
}
