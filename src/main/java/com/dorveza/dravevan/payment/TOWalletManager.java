/*
 * Holds the user's wallet, credits plus balance, in one process-wide instance published through a
 * BehaviorSubject. init must run before getInstance, which otherwise returns null. fetchWallet
 * pairs the credits from the API with CitrusHelper's balance, publishes a new wallet only when
 * both arrive, and reports its progress as statuses. observeWallet hands the latest wallet, or
 * null when none is loaded, to observers on the main thread.
 */
package com.dorveza.dravevan.payment;

import android.content.Context;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.money.DraveVanWallet;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class TOWalletManager {
  private TOWalletManager(Context context) {
    this.context = context;
    walletSubject = BehaviorSubject.create();
    // Seeding null gives a new observer a value at once, and clearWallet returns to that same
    // empty state.
    walletSubject.onNext(null);
  }

  public static void init(Context context) {
    // Each call replaces the instance and its subject, so observers of the old one see no later
    // wallets.
    instance = new TOWalletManager(context);
  }

  private static TOWalletManager instance;

  public static TOWalletManager getInstance() {
    return instance;
  }
  BehaviorSubject<DraveVanWallet> walletSubject;
  Context context;

  public Observable<DraveVanWallet> observeWallet() {
    return walletSubject.asObservable()
            .observeOn(AndroidSchedulers.mainThread());
  }

  public void clearWallet() {
    walletSubject.onNext(null);
  }

  /**
   * Each time the API call completes it emits one value and completes. A missing or negative
   * amount becomes null, so -1.0 gives null and 12.5 gives 12.5.
   */
  private void fetchCredits(final Subscriber<? super Float> subscriber) {
    ApiClient.create(context, new ApiClient.OnApiCallCompleteListener() {
              @Override
              public void onApiCallComplete(ApiClient.ApiCallResult apiCallResult) {
                Float val = (Float) apiCallResult.getData();
                if (val == null || val < 0) {
                  subscriber.onNext(null);
                  subscriber.onCompleted();
                } else {
                  subscriber.onNext(val);
                  subscriber.onCompleted();
                }
              }
            }

    ).call(ApiClient.ApiType.GetCredits, null);
  }

  /**
   * Emits FETCHING first, then SUCCESS or FAILURE. The work runs on an io thread and results
   * arrive on the main thread, and any error ends as FAILURE instead of an error.
   */
  public Observable<ApiClient.Status> fetchWallet() {
    return Observable.combineLatest(
            Observable.create(new Observable.OnSubscribe<Float>() {
              @Override
              public void call(Subscriber<? super Float> subscriber) {
                fetchCredits(subscriber);
              }
            })
                    .onErrorReturn(new Func1<Throwable, Float>() {
                      // A failed credits call turns into null, which the combiner reports as
                      // FAILURE.
                      @Override
                      public Float call(Throwable throwable) {
                        return null;
                      }
                    }),

            CitrusHelper.getBalance(),

            new Func2<Float, Float, ApiClient.Status>() {
              @Override
              public ApiClient.Status call(Float credits, Float balance) {
                // When either value is missing, the published wallet is left untouched.
                if (credits == null || balance == null) {
                  return ApiClient.Status.FAILURE;
                }

                walletSubject.onNext(new DraveVanWallet(credits, balance));
                return ApiClient.Status.SUCCESS;
              }
            }
    ).startWith(ApiClient.Status.FETCHING)
            .onErrorReturn(new Func1<Throwable, ApiClient.Status>() {
              @Override
              public ApiClient.Status call(Throwable throwable) {
                return ApiClient.Status.FAILURE;
              }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
  }

  public void refreshWallet() {
    // The statuses are discarded; the result reaches observers only through walletSubject.
    fetchWallet().subscribe();
  }

  /**
   * The balance comes with the wallet, so this is the same fetch as refreshWallet.
   */
  public void refreshBalance() {
    refreshWallet();
  }
}
