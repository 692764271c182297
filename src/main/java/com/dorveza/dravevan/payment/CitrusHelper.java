package com.dorveza.dravevan.payment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Card;
import com.dorveza.dravevan.dao.CardDao;
import com.dorveza.dravevan.money.BankAccountDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * The app's side of the Citrus wallet and payment gateway. It binds the app user (email and phone)
 * to a wallet account, signs in and up, reads the balance, keeps the wallet's saved cards in the
 * local cards table and turns a saved card into a payment option. Results come as Observables that
 * emit once and complete, or through a CitrusUpdateListener (which may be null).
 */
public class CitrusHelper {

    /**
     * Which of the user's contacts holds a wallet account with a password: EMAIL, NUMBER, or NONE
     * when a new account has to be signed up.
     */
    public enum BindType {
        EMAIL, NUMBER, NONE
    }

    private static final String BANK_PREFERENCES = "citrus_bank_details";

    /**
     * One client for the whole app. Every method here goes through it.
     */
    public static final CitrusClient client = CitrusClient.getInstance();

    /**
     * True when the last signIn was refused for its credentials; a success or a signUp clears it.
     */
    public static boolean credentialsFailed;

    /**
     * True once the user has signed in or up with a password in this run of the app; init (a new
     * login) or a sign-out clears it.
     */
    private static boolean recentlySignedIn;

    /**
     * Binds the user who is logging in, signing out any other wallet user. Emits whether the bind
     * worked.
     */
    public static Observable<Boolean> init(final String email, final String phone) {
        // Nothing is called until subscription, and each subscriber starts its own wallet call.
        // This holds for every Observable here.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // Cleared when the subscription starts, before the bind answers, so a new login
                // needs a password sign-in again.
                recentlySignedIn = false;
                client.bindUser(email, phone, new Callback<String>() {
                    @Override
                    public void success(String s) {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void error(CitrusError error) {
                        // A failed bind is emitted as false and completes, never as onError.
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Unlike init, this leaves recentlySignedIn as it is. The listener may be null.
     */
    public static void bindUser(String email, String phone, final CitrusUpdateListener listener) {
        client.bindUser(email, phone, new Callback<String>() {
            @Override
            public void success(String s) {
                notifySuccess(listener);
            }

            @Override
            public void error(CitrusError error) {
                notifyFailure(listener);
            }
        });
    }

    public static Observable<Boolean> checkSignedIn() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                client.isUserSignedIn(new Callback<Boolean>() {
                    @Override
                    public void success(Boolean signedIn) {
                        subscriber.onNext(signedIn);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void error(CitrusError error) {
                        // An error counts as not signed in.
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Signed in, and with a password in this run of the app, as paying from the wallet requires.
     */
    public static Observable<Boolean> isRecentlySignedIn() {
        return checkSignedIn().map(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean signedIn) {
                // A session carried over from an earlier run counts as false until signIn or
                // signUp succeeds in this run.
                return signedIn && recentlySignedIn;
            }
        });
    }

    /**
     * The wallet balance, or null when it can't be read.
     */
    public static Observable<Float> getBalance() {
        return Observable.create(new Observable.OnSubscribe<Float>() {
            @Override
            public void call(final Subscriber<? super Float> subscriber) {
                client.getBalance(new Callback<Amount>() {
                    @Override
                    public void success(Amount amount) {
                        subscriber.onNext(amount.getValueAsFloat());
                        subscriber.onCompleted();
                    }

                    @Override
                    public void error(CitrusError error) {
                        // Emitted as null rather than as onError, so subscribers must check for
                        // null before unboxing.
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * The email is looked up first, then the phone number. Errors reach the subscriber.
     */
    public static Observable<BindType> getBindType(final String email, final String phone) {
        return Observable.create(new Observable.OnSubscribe<BindType>() {
            @Override
            public void call(final Subscriber<? super BindType> subscriber) {
                client.isMember(email, new Callback<Boolean>() {
                    @Override
                    public void success(Boolean emailBound) {
                        // Gives EMAIL even when the phone number is bound too. The phone is looked
                        // up only when the email is not bound.
                        if (emailBound) {
                            subscriber.onNext(BindType.EMAIL);
                            subscriber.onCompleted();
                            return;
                        }
                        client.isMember(phone, new Callback<Boolean>() {
                            @Override
                            public void success(Boolean phoneBound) {
                                subscriber.onNext(phoneBound ? BindType.NUMBER : BindType.NONE);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void error(CitrusError error) {
                                // Unlike the other methods, lookup failures reach onError, wrapped
                                // with the wallet's message.
                                subscriber.onError(new PaymentException(error.getMessage()));
                            }
                        });
                    }

                    @Override
                    public void error(CitrusError error) {
                        subscriber.onError(new PaymentException(error.getMessage()));
                    }
                });
            }
        });
    }

    /**
     * credential is the bound email or phone number. Emits whether the sign-in worked.
     */
    public static Observable<Boolean> signIn(final String credential, final String password) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                client.signIn(credential, password, new Callback<CitrusResponse>() {
                    @Override
                    public void success(CitrusResponse response) {
                        // Both flags are set before emitting, so subscribers read the new values.
                        credentialsFailed = false;
                        recentlySignedIn = true;
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void error(CitrusError error) {
                        // Set on any sign-in error the wallet returns.
                        credentialsFailed = true;
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    public static Observable<Boolean> signUp(final String email, final String phone, final String password) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // Cleared when the subscription starts, so a failed sign-up clears it as well.
                credentialsFailed = false;
                client.signUp(email, phone, password, new Callback<CitrusResponse>() {
                    @Override
                    public void success(CitrusResponse response) {
                        recentlySignedIn = true;
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void error(CitrusError error) {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    public static Observable<Boolean> resetPassword(final String credential) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                client.resetPassword(credential, new Callback<CitrusResponse>() {
                    @Override
                    public void success(CitrusResponse response) {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void error(CitrusError error) {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Ends the wallet session on logout and forgets the saved bank details.
     */
    public static void signOut(Context context) {
        // Cleared at once. The wallet's answer to the sign-out is ignored, and the bank details
        // are cleared whatever it says.
        recentlySignedIn = false;
        client.signOut(new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse response) {
            }

            @Override
            public void error(CitrusError error) {
            }
        });
        context.getSharedPreferences(BANK_PREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Replaces the local cards with the wallet's saved cards. A card kept from before keeps its
     * creation time, which orders the card list.
     */
    public static void refreshWallet(final CitrusUpdateListener listener) {
        client.getSavedCards(new Callback<List<CardOption>>() {
            @Override
            public void success(List<CardOption> savedCards) {
                CardDao cardDao = DatabaseManager.getInstance().getCardDao();
                // Creation times are read before deleteAll, keyed by card id, which is the wallet
                // token. A card new to the wallet gets null.
                Map<String, Long> createdAt = new HashMap<>();
                for (Card card : cardDao.loadAll()) {
                    createdAt.put(card.getCardId(), card.getCreatedAt());
                }
                // Afterwards, any local card missing from the wallet's list is gone.
                cardDao.deleteAll();
                for (CardOption option : savedCards) {
                    // The token becomes the card id, which toCardOption and deleteCard send back
                    // to the wallet.
                    Card card = new Card(option.getToken(), option.getMaskedNumber(), option.getExpiryYear(),
                            option.getExpiryMonth(), option.getHolderName(), null, null, null, null, null, null,
                            option.getBrand(), true, createdAt.get(option.getToken()));
                    cardDao.insert(card);
                }
                notifySuccess(listener);
            }

            @Override
            public void error(CitrusError error) {
                notifyFailure(listener);
            }
        });
    }

    /**
     * Saves a new card with the wallet, then refreshes the local cards; the listener hears the
     * outcome of both.
     */
    public static void saveCard(CardOption card, final CitrusUpdateListener listener) {
        client.saveCard(card, new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse response) {
                // Success is reported only once the refresh finishes. A failed refresh reports
                // failure even though the wallet kept the card.
                refreshWallet(listener);
            }

            @Override
            public void error(CitrusError error) {
                notifyFailure(listener);
            }
        });
    }

    /**
     * Deletes the card from the wallet and from the local cards. The listener runs on the main
     * thread.
     */
    public static void deleteCard(final Activity activity, final Card card, final CitrusUpdateListener listener) {
        client.deleteCard(card.getCardId(), new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse response) {
                // The local card is removed only after the wallet confirms. On an error it stays.
                DatabaseManager.getInstance().getCardDao().delete(card);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifySuccess(listener);
                    }
                });
            }

            @Override
            public void error(CitrusError error) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyFailure(listener);
                    }
                });
            }
        });
    }

    /**
     * A saved card, known to the wallet by the token kept as the card's id, with the CVV typed for
     * this payment.
     */
    public static CardOption toCardOption(Card card, String cvv) {
        return new CardOption(card.getCardId(), cvv);
    }

    /**
     * Sends the amount from the wallet to the bank account. Emits whether it worked.
     */
    public static Observable<Boolean> withdraw(final BankAccountDetails bankDetails, final Integer amount) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // The amount is sent as whole rupees. For example, 250 is sent as "250" INR.
                client.cashout(new Amount(String.valueOf(amount), "INR"), bankDetails.getAccountNumber(),
                        bankDetails.getAccountHolderName(), bankDetails.getIfscCode(), new Callback<CitrusResponse>() {
                            @Override
                            public void success(CitrusResponse response) {
                                subscriber.onNext(true);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void error(CitrusError error) {
                                subscriber.onNext(false);
                                subscriber.onCompleted();
                            }
                        });
            }
        });
    }

    public static void saveBankDetails(Context context, BankAccountDetails bankDetails) {
        context.getSharedPreferences(BANK_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("account_number", bankDetails.getAccountNumber())
                .putString("account_holder_name", bankDetails.getAccountHolderName())
                .putString("ifsc_code", bankDetails.getIfscCode())
                .apply();
    }

    /**
     * The details saved by the last successful withdrawal, or null.
     */
    public static BankAccountDetails getBankDetails(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(BANK_PREFERENCES, Context.MODE_PRIVATE);
        // Only the account number decides. The other two fields can still be null.
        if (!preferences.contains("account_number")) {
            return null;
        }
        return new BankAccountDetails(preferences.getString("account_number", null),
                preferences.getString("account_holder_name", null), preferences.getString("ifsc_code", null));
    }

    /**
     * Success, then complete, always in that order.
     */
    private static void notifySuccess(CitrusUpdateListener listener) {
        if (listener != null) {
            listener.onCitrusUpdateSuccess();
            listener.onCitrusUpdateComplete();
        }
    }

    /**
     * onCitrusUpdateComplete is never called on failure, so callers restore their screen in
     * onCitrusUpdateFailure.
     */
    private static void notifyFailure(CitrusUpdateListener listener) {
        if (listener != null) {
            listener.onCitrusUpdateFailure();
        }
    }
}
