package com.dorveza.dravevan.apiclients;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image in the background and hands the bitmap to the callback on the main thread;
 * the bitmap is null when the download or the decoding failed.
 */
public class BitmapDownloader extends AsyncTask<String, Void, Bitmap> {

    private BitmapDownloader.OnPostExecuteCallback callback;

    public void setCallback(BitmapDownloader.OnPostExecuteCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            // Only the first URL is used; execute needs at least one.
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            InputStream in = connection.getInputStream();
            try {
                // decodeStream gives null for data it cannot decode, which reaches the callback as
                // a failure.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // With no callback set, the bitmap is dropped.
        if (callback != null) {
            callback.onBitmapLoaded(bitmap);
        }
    }

    public interface OnPostExecuteCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
