/*
 * Shows a grid of apps that can take a share and sends the chosen one an ACTION_SEND intent with
 * text and, if the option needs it, an image. loadImages creates one status subject per image
 * type, lists share targets on an IO thread and starts an image pipeline per type. Each pipeline
 * finds a cached file or fetches and writes one, then pushes SUCCESS or FAILED into its subject. A
 * tap builds the intent in prepareShareFor. If that image is not ready, a pending flag is set and
 * the subject's subscriber sends the intent once a status arrives.
 */
package com.dorveza.dravevan.order;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.helpers.FileUtils;
import com.dorveza.dravevan.money.ReferralSharePreferenceManager;
import com.dorveza.dravevan.money.ShareOptionInfo;
import com.dorveza.dravevan.money.ShareReferralAdapter;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.ionicframework.mychef720363.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * The view fields are assigned by the injector in onCreate, so nothing may touch them before
 * ButterKnife.inject runs.
 */
public class ShareDeliveryFeedbackActivity extends Activity {
    RelativeLayout mSeeMoreLayout;
    CustomProgressBar mProgress;
    GridView mShareReferralGridView;

    /**
     * Share targets after preference filtering and removal of excluded apps; visibleOptions is
     * always a prefix of this list, so a grid position indexes it directly.
     */
    List<ShareOptionInfo> shareOptions;
    ShareReferralAdapter referralAdapter;
    List<ResolveInfo> resolveInfos;
    Observable<String> imageSource;
    private final String christmasImageName = "christmas.jpg";
    /**
     * prepareShareFor replaces this intent on every tap, and the subject subscribers and
     * switchToTextShare change whichever instance is current, so they act on the last chosen
     * target.
     */
    Intent shareIntent = new Intent();
    List<ShareOptionInfo> visibleOptions = new ArrayList<>();
    /**
     * Latest status per image type, copied from the subjects so click handling can read it
     * synchronously.
     */
    HashMap<ShareOptionInfo.ImageType, ShareImageStatus> imageStatuses = new HashMap();
    /**
     * True for a type when a tap needed its image before it was ready; prepareShareFor and
     * launchShareIntent reset both types to false.
     */
    HashMap<ShareOptionInfo.ImageType, Boolean> pendingShareFlags = new HashMap();
    /**
     * Target or cached file per image type, recorded before writing so the save step and the
     * stream extra use the same path.
     */
    HashMap<ShareOptionInfo.ImageType, File> imageFiles = new HashMap();
    /**
     * A BehaviorSubject keeps its last status, so a subscriber added later still receives the
     * current value at once.
     */
    HashMap<ShareOptionInfo.ImageType, BehaviorSubject<ShareImageStatus>> imageSubjects = new HashMap();

    /**
     * INCOMPLETE is the starting state, and FAILED makes a waiting share go out as text only.
     */
    enum ShareImageStatus {
        INCOMPLETE, FAILED, SUCCESS
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title and setting a transparent background must happen before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.activity_share_delivery_feedback);
        // Injection must come before loadImages, which uses the grid, progress bar and see-more
        // views.
        ButterKnife.inject(this);
        loadImages();
    }

    private void loadImages() {
        final BehaviorSubject<ShareImageStatus> imageSubject_overlay = BehaviorSubject.create();
        final BehaviorSubject<ShareImageStatus> imageSubject_simple = BehaviorSubject.create();

        // Both subjects start as INCOMPLETE, so the subscribers added below record a status at
        // once and a tap made before loading ends waits instead of failing.
        imageSubject_overlay.onNext(ShareImageStatus.INCOMPLETE);
        imageSubject_simple.onNext(ShareImageStatus.INCOMPLETE);

        imageSubjects.put(ShareOptionInfo.ImageType.OVERLAY, imageSubject_overlay);
        imageSubjects.put(ShareOptionInfo.ImageType.SIMPLE, imageSubject_simple);

        // Each subscriber runs on the thread that emits: the main thread for cached files, and
        // also for the download pipeline after observeOn.
        for (final ShareOptionInfo.ImageType type : imageSubjects.keySet()) {
            imageSubjects.get(type).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    ShareImageStatus status = (ShareImageStatus) o;
                    imageStatuses.put(type, status);
                    // a share was waiting for this image: send it now, as text only if the image failed
                    if (pendingShareFlags.containsKey(type) && pendingShareFlags.get(type)) {
                        if (status.equals(ShareImageStatus.FAILED)) {
                            switchToTextShare();
                        } else if (status.equals(ShareImageStatus.SUCCESS)) {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFiles.get(type)));
                        }
                        launchShareIntent();
                    }
                }
            });
        }
        // Observable.just re-emits the same extra to every subscriber, so both types and both
        // pipelines in loadImage read one URL.
        imageSource = Observable.just(getIntent().getStringExtra("share_image"));

        // Options are listed before the images load, and the cached-image path may report SUCCESS
        // synchronously inside these calls.
        loadShareOptions();
        loadImage(ShareOptionInfo.ImageType.OVERLAY);
        loadImage(ShareOptionInfo.ImageType.SIMPLE);
    }

    private void loadShareOptions() {
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("*/*");

        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                final PackageManager packageManager = getPackageManager();
                // Runs on an IO thread because querying PackageManager and loading each label and
                // icon can be slow, and the result is passed on through shareOptions.
                resolveInfos = packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                List<ShareOptionInfo> list = new ArrayList<>();
                for (ResolveInfo resolveInfo : resolveInfos) {
                    list.add(new ShareOptionInfo(resolveInfo.activityInfo.loadLabel(packageManager).toString(),
                            resolveInfo.activityInfo.loadIcon(packageManager),
                            resolveInfo.activityInfo.packageName));
                }
                shareOptions = ReferralSharePreferenceManager.filterShareOptions(list);
                // A single null item is emitted only as a signal, and the main-thread subscriber
                // reads shareOptions instead of the item.
                subscriber.onNext((Void) null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                mSeeMoreLayout.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                // Excluded names are removed before the visible list is cut, so the six shown
                // slots hold only allowed apps.
                removeFilteredApps(getIntent().getStringArrayExtra("filter_apps"));
                visibleOptions = new ArrayList<>();
                // At most six options are shown at first: with nine, indices 0–5 appear now and
                // see more appends 6–8.
                if (shareOptions.size() > 6) {
                    visibleOptions.addAll(shareOptions.subList(0, 6));
                } else {
                    visibleOptions.addAll(shareOptions);
                }
                referralAdapter = new ShareReferralAdapter(ShareDeliveryFeedbackActivity.this, R.layout.item_share_referral_option, visibleOptions);
                mShareReferralGridView.setAdapter(referralAdapter);
                // The see-more row, made visible above, is hidden again when nothing remains
                // beyond the first six.
                if (shareOptions.size() <= 6) {
                    mSeeMoreLayout.setVisibility(View.GONE);
                }
            }
        });

        mSeeMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appends the rest to the same list the adapter holds, so visibleOptions becomes
                // equal to shareOptions.
                visibleOptions.addAll(shareOptions.subList(6, shareOptions.size()));
                referralAdapter.notifyDataSetChanged();
                mSeeMoreLayout.setVisibility(View.GONE);
            }
        });

        mShareReferralGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight to shareOptions because the visible list is always its
                // prefix.
                final ShareOptionInfo info = shareOptions.get(i);
                prepareShareFor(info);
                // A set flag means the chosen image is not ready. If it has already failed, the
                // share goes out as text at once. If it is still INCOMPLETE, nothing launches here
                // and the subject subscriber sends it when the status changes.
                if (pendingShareFlags.get(ShareOptionInfo.ImageType.OVERLAY) || pendingShareFlags.get(ShareOptionInfo.ImageType.SIMPLE)) {
                    if (ShareImageStatus.FAILED.equals(imageStatuses.get(info.getImageType()))) {
                        switchToTextShare();
                        launchShareIntent();
                    }
                } else {
                    launchShareIntent();
                }
            }
        });
    }

    /**
     * Removes only the first option whose name equals each given name; filtering ["Twitter"] drops
     * one Twitter entry and keeps any second one.
     */
    private void removeFilteredApps(String... apps) {
        for (String app : apps) {
            for (int i = 0; i < shareOptions.size(); i++) {
                if (shareOptions.get(i).getName().equals(app)) {
                    shareOptions.remove(i);
                    break;
                }
            }
        }
    }

    void launchShareIntent() {
        try {
            // The flags are cleared before starting so a later status from an image subject cannot
            // send the intent a second time.
            pendingShareFlags.put(ShareOptionInfo.ImageType.OVERLAY, false);
            pendingShareFlags.put(ShareOptionInfo.ImageType.SIMPLE, false);
            // finish runs only when the start succeeds. If no activity handles the intent, the
            // screen stays open with the flags already cleared.
            startActivity(shareIntent);
            finish();
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    void switchToTextShare() {
        // Dropping the stream lets targets that accept only text still receive the message.
        shareIntent.setType("text/plain");
        if (shareIntent.hasExtra(Intent.EXTRA_STREAM)) {
            shareIntent.removeExtra(Intent.EXTRA_STREAM);
        }
    }

    private void prepareShareFor(ShareOptionInfo info) {
        // A fresh intent for each tap discards the type and stream of any earlier choice.
        shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        if (info.getName().equals("Facebook") || info.getName().equals("Messenger")) {
            shareIntent.setType("image/*");
        } else {
            if (info.getImageType() == null) {
                shareIntent.setType("text/plain");
            } else {
                shareIntent.setType("*/*");
            }
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText(info));
        // Both flags are reset, then at most the chosen type is set, so only one pipeline can send
        // this share.
        pendingShareFlags.put(ShareOptionInfo.ImageType.SIMPLE, false);
        pendingShareFlags.put(ShareOptionInfo.ImageType.OVERLAY, false);
        if (info.getImageType() != null) {
            // A ready image is attached now. Otherwise the flag makes the subject subscriber
            // attach it, or fall back to text, later.
            if (ShareImageStatus.SUCCESS.equals(imageStatuses.get(info.getImageType()))) {
                File file = imageFiles.get(info.getImageType());
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            } else {
                pendingShareFlags.put(info.getImageType(), true);
            }
        }
        shareIntent.setPackage(info.getPackageName());
        // Christmas shares are logged to both analytics tools with the chosen app's name.
        if (getIntent().getStringExtra("share_image").equals("christmas")) {
            HashMap<String, String> customProperties = new HashMap<>();
            customProperties.put("App", info.getName());
            final AnalyticsHelper.AnalyticsData dataMixpanel = new AnalyticsHelper.AnalyticsData("Shared Christmas wish", customProperties, AnalyticsHelper.AnalyticsTool.MIXPANEL);
            final AnalyticsHelper.AnalyticsData dataKaliedoscope = new AnalyticsHelper.AnalyticsData("Shared Christmas wish", customProperties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(this, dataMixpanel);
            AnalyticsHelper.dispatchEvent(this, dataKaliedoscope);
        }
    }

    private String buildShareText(ShareOptionInfo info) {
        String message = "";
        // A missing share_image extra throws inside equals; the exception is caught and the text
        // built so far is returned.
        try {
            // The Twitter-specific message is used only for christmas shares. The URL follows
            // after a space, and only the space is added when there is no URL.
            if (getIntent().getStringExtra("share_image").equals("christmas")) {
                if (info.getName().equals("Twitter")) {
                    message += getIntent().getStringExtra("share_message_twitter");
                } else {
                    message += getIntent().getStringExtra("share_message");
                }
            } else {
                message += getIntent().getStringExtra("share_message");
            }
            message += " " + (getIntent().getStringExtra("share_url") == null
                    ? "" : getIntent().getStringExtra("share_url"));
        } catch (NullPointerException ignore) {
        }
        return message;
    }

    /**
     * Names a cached image after the SHA-256 of the URL's UTF-8 bytes: each byte becomes two
     * lowercase hex digits, zero-padded (0x0A gives "0a"), and the first 10 digits plus ".jpg"
     * form the name.
     */
    private String hashedFileName(String url) {
        byte[] messageDigest = null;
        byte[] bytesOfMessage = null;
        try {
            bytesOfMessage = url.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            messageDigest = md.digest(bytesOfMessage);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < messageDigest.length; ++i) {
            // Masking with 0xFF turns negative bytes positive, so byte -1 gives "ff" instead of a
            // sign-extended value.
            String hx = Integer.toHexString(0xFF & messageDigest[i]);
            if (hx.length() == 1) {
                sb.append('0');
            }
            sb.append(hx);
        }
        // Ten hex digits keep 40 bits of the hash.
        return sb.toString().substring(0, 10) + ".jpg";
    }

    /**
     * Runs two pipelines on the same URL for one image type. The first reports a file already in
     * the referrals directory. The second fetches and saves an image when the name it checks there
     * is absent, and pushes FAILED on any error.
     */
    private void loadImage(final ShareOptionInfo.ImageType type) {
        // image already cached: use it directly
        imageSource.map(new Func1<String, String>() {
                          @Override
                          public String call(String s) {
                              return s;
                          }
                      }
        ).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String url) {
                // An empty or missing URL passes neither filter, so that type stays INCOMPLETE.
                return !TextUtils.isEmpty(url) && new File(FileUtils.getOrCreateDir(ShareDeliveryFeedbackActivity.this,
                        "referrals"), hashedFileName(url)).exists();
            }
        }).subscribe(
                new Action1() {
                    @Override
                    public void call(Object u) {
                        String url = (String) u;
                        File photo = new File(FileUtils.getOrCreateDir(ShareDeliveryFeedbackActivity.this,
                                "referrals"), hashedFileName(url));
                        imageFiles.put(type, photo);
                        imageSubjects.get(type).onNext(ShareImageStatus.SUCCESS);
                    }
                }
        );

        // image not cached: load it, process it and save it to the share directory
        imageSource.map(new Func1<String, String>() {
                          @Override
                          public String call(String s) {
                              return s;
                          }
                      }
        ).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String url) {
                return !TextUtils.isEmpty(url) && !new File(FileUtils.getOrCreateDir(ShareDeliveryFeedbackActivity.this,
                        "referrals"), getIntent().getStringExtra("share_image").equals("christmas") ? christmasImageName : hashedFileName(url)).exists();
            }
        }).doOnNext(new Action1() {
            @Override
            public void call(Object u) {
                String url = (String) u;
                // The output path is chosen before the fetch so the save step below can read it
                // back from imageFiles.
                final File photo = new File(FileUtils.getOrCreateDir(ShareDeliveryFeedbackActivity.this, "share"), (getIntent().getStringExtra("share_image").equals("christmas") ? christmasImageName : hashedFileName(url)));
                imageFiles.put(type, photo);
            }
        }
        ).flatMap(new Func1<String, Observable<? extends Bitmap>>() {
                @Override
                public Observable<? extends Bitmap> call(final String url_str) {
                    return Observable.create(new Observable.OnSubscribe<Bitmap>() {
                        @Override
                        public void call(Subscriber<? super Bitmap> subscriber) {
                            try {
                                // A christmas source decodes the bundled drawable instead of
                                // fetching over the network.
                                if (url_str.startsWith("christmas")) {
                                    subscriber.onNext(BitmapFactory.decodeResource(getResources(), R.drawable.christmas));
                                } else {
                                    URL url = new URL(url_str);
                                    Bitmap photo = downloadBitmap(url);
                                    if (photo == null) {
                                        // A null result, from an IO failure or undecodable data,
                                        // becomes an error that ends in FAILED.
                                        subscriber.onError(new Throwable());
                                    } else {
                                        subscriber.onNext(photo);
                                    }
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                subscriber.onError(new Throwable());
                            }
                        }
                    }).subscribeOn(Schedulers.io());
                }
            }

        ).flatMap(new Func1<Bitmap, Observable<? extends Bitmap>>() {
            @Override
            public Observable<? extends Bitmap> call(final Bitmap bitmap) {
                // Only OVERLAY images go through processBitmap; SIMPLE bitmaps pass through
                // unchanged.
                if (ShareOptionInfo.ImageType.OVERLAY.equals(type)) {
                    return Observable.create(new Observable.OnSubscribe<Bitmap>() {
                        @Override
                        public void call(Subscriber<? super Bitmap> subscriber) {
                            subscriber.onNext(processBitmap(bitmap));
                        }
                    });
                } else {
                    return Observable.just(bitmap);
                }
            }
        }).flatMap(new Func1<Bitmap, Observable<? extends File>>() {
            @Override
            public Observable<? extends File> call(final Bitmap bitmap) {
                return Observable.create(new Observable.OnSubscribe<File>() {
                    @Override
                    public void call(Subscriber<? super File> subscriber) {
                        try {
                            final File image = imageFiles.get(type);
                            FileOutputStream fos = new FileOutputStream(image);
                            // Writes a JPEG at quality 100 to the path recorded earlier, and any
                            // failure here also becomes FAILED.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            subscriber.onNext(image);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(new Throwable());
                        }
                    }
                });
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object t) {
                        // Delivered on the main thread, so the status maps and the share intent
                        // are changed there.
                        File image = (File) t;
                        imageFiles.put(type, image);
                        imageSubjects.get(type).onNext(ShareImageStatus.SUCCESS);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object throwable) {
                        // An error anywhere in the chain marks the type FAILED, which sends a
                        // waiting share as text.
                        imageSubjects.get(type).onNext(ShareImageStatus.FAILED);
                    }
                });
    }

    // overlay images are currently shared unchanged
    private Bitmap processBitmap(Bitmap image) {
        return image;
    }

    /**
     * Returns null on an IOException or when the stream cannot be decoded, and the caller turns
     * that null into an error.
     */
    private Bitmap downloadBitmap(URL url) {
        HttpURLConnection connection;
        Bitmap input = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            input = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return input;
    }
}
