/*
 * Forwards every content change notification, with or without a Uri, to the loader's
 * onContentChanged, which reloads a started loader or otherwise marks its content as changed.
 */
package com.dorveza.dravevan.provider;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.Loader;

class DataObserver extends ContentObserver {
    private Loader loader;

    public DataObserver(Handler handler, Loader loader) {
        super(handler);
        this.loader = loader;
    }


    @Override
    public void onChange(boolean selfChange) {
        loader.onContentChanged();
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        loader.onContentChanged();
    }
}
