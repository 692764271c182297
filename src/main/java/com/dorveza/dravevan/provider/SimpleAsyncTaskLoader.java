/*
 * Base loader that caches its last result and releases each discarded result through
 * releaseResult. It redelivers the cache on start and reloads when change observing is off,
 * content has changed, or there is no cached result. DataObserver connects content changes back to
 * this loader.
 */
package com.dorveza.dravevan.provider;

import android.content.Context;
import android.database.ContentObserver;
import android.support.v4.content.AsyncTaskLoader;

public abstract class SimpleAsyncTaskLoader<T> extends AsyncTaskLoader<T> {

    private T data;
    private final boolean observeChanges;
    private ContentObserver observer;
    protected Context context;

    public SimpleAsyncTaskLoader(Context context, boolean observeChanges) {
        super(context);
        this.context = context;
        this.observeChanges = observeChanges;
    }

    @Override
    public void deliverResult(T newData) {
        // A result that arrives after reset is never kept; it is released at once.
        if (isReset()) {
            releaseResult(newData);
            return;
        }
        T oldData = data;
        data = newData;

        if (isStarted()) {
            super.deliverResult(data);
        }
        // The old result is released only after the new one is delivered, and never when the same
        // object is delivered again.
        if (oldData != null && oldData != newData) {
            releaseResult(oldData);
        }
    }

    protected abstract void releaseResult(T o);

    protected void registerObserver(ContentObserver observer) {

    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }

        if (observeChanges && observer == null) {
            observer = new DataObserver(null, this);
            registerObserver(observer);
        }

        // Example: an observing loader that already has data and no pending change only redelivers
        // its cache, without a new load.
        if (!observeChanges || takeContentChanged() || data == null) {
            forceLoad();
        }


    }

    @Override
    protected void onReset() {
        // releaseResult receives the cached result even when it is null, and the cache is then
        // cleared.
        onStopLoading();
        releaseResult(data);
        if(data!=null) {
            data=null;
        }
    }

    @Override
    public void onCanceled(T data) {
        super.onCanceled(data);
        releaseResult(data);
    }
}
