/*
 * Wraps Universal Image Loader's shared ImageLoader behind a Builder. ImageHelper.builder(url)
 * collects placeholders and a corner radius, then into(view) shows the image in a view or
 * load(listener) fetches the bitmap for a callback. Both paths go through the lazily created
 * singleton. init must supply a configuration before either is used, since the library's loader
 * needs one. Images are cached both in memory and on disk.
 */
package com.dorveza.dravevan.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;

public class ImageHelper {
    private static ImageHelper instance = null;
    private ImageLoader imageLoader;

    // private so that the only instance comes from getInstance()
    private ImageHelper() {
        this.imageLoader = ImageLoader.getInstance();
    }

    public void init(Context context){
        // Runs loader threads at priority 3 and keeps one decoded size per image in memory. Disk
        // cache files are named by MD5, and queued tasks run last in first out, so the newest
        // request is served first.
        final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        this.imageLoader.init(config);
        // Turns off the library's own logging.
        L.writeLogs(false);
    }

    public static ImageHelper getInstance() {
        if (instance == null) {
            instance = new ImageHelper();
        }
        return instance;
    }

    private void displayImage(Builder request) {
        String url = request.url;

        // A null or empty URL returns without calling the loader, so the view keeps whatever it
        // already shows.
        if ((url != null) && (!url.isEmpty())) {
            int defaultResId = request.defaultResId;
            Drawable defaultDrawable = request.defaultDrawable;
            int cornerRadius = request.cornerRadius;
            // The same resource id and drawable serve as placeholders while loading, for an empty
            // URI and on failure. A non-zero corner radius draws rounded corners; zero fades the
            // image in over 200 ms. RGB_565 stores two bytes per pixel with no alpha.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(defaultResId)
                    .showImageOnLoading(defaultDrawable)
                    .showImageForEmptyUri(defaultResId)
                    .showImageForEmptyUri(defaultDrawable)
                    .cacheInMemory(true)
                    .showImageOnFail(defaultResId)
                    .showImageOnFail(defaultDrawable)
                    .displayer((cornerRadius != 0) ? new RoundedBitmapDisplayer(cornerRadius) : new FadeInBitmapDisplayer(200))
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageView imageView = request.imageView;
            imageLoader.displayImage(url, imageView, options);
        }
    }

    /**
     * Fetches the bitmap without a view or placeholders and hands it to the listener, with the
     * same caching and RGB_565 format. The URL is passed on without the empty check that
     * displayImage makes.
     */
    final void loadImage(Builder request, final ImageLoadingListener imageLoadingListener) {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        imageLoader.loadImage(request.url, options, imageLoadingListener);
    }

    /**
     * Drops the wrapper so the next getInstance builds a new one, which picks up the library's
     * shared loader again.
     */
    public static void reset() {
        instance = null;
    }

    public static Builder builder(String url){
        return new Builder(url);
    }


    /**
     * Describes one request. Defaults of 0 mean no resource placeholder and no rounding. into and
     * load are the terminal calls that start the request.
     */
    public static class Builder {
        String url;
        int defaultResId = 0;
        Drawable defaultDrawable;
        int cornerRadius = 0;
        ImageView imageView;

        public Builder(String url) {
            this.url = url;
        }

        /**
         * Stores the target view and starts display at once, so the with-methods must be called
         * before this.
         */
        public void into(ImageView imageView) {
            this.imageView = imageView;
            ImageHelper.getInstance().displayImage(this);
        }

        public Builder withDefaultResId(int defaultResId) {
            this.defaultResId = defaultResId;
            return Builder.this;
        }

        public Builder withDefaultDrawable(Drawable defaultDrawable) {
            this.defaultDrawable = defaultDrawable;
            return Builder.this;
        }

        public Builder withCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return Builder.this;
        }

        public void load(ImageLoadingListener imageLoadingListener) {
            ImageHelper.getInstance().loadImage(this, imageLoadingListener);
        }
    }
}
