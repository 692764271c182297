package com.citrus.sdk;

import android.os.Handler;
import android.os.Looper;

import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Citrus payment SDK's client (com.citrus.sdk.CitrusClient), which no registry
 * serves. Citrus is a payment gateway with a wallet; this stand-in keeps the wallet accounts in
 * memory: a user bound by email and mobile, the password that signs them in, their balance and
 * their saved cards. Like a network SDK, every call answers on the main thread after it returns
 * (later still when a test calls setAnswerDelay).
 *
 * Payments are billing: pgPayment, loadMoney, payUsingCitrusCash and cashout answer unpaid (FAILED,
 * that is declined) unless a test calls setPaymentAnswer with SUCCESSFUL (or CANCELLED). A paid loadMoney
 * adds its amount to the balance; a paid payUsingCitrusCash takes the bill from the balance and is
 * declined when the balance is short.
 */
public class CitrusClient {

    private static CitrusClient instance;
    private static CitrusResponse.Status paymentAnswer = CitrusResponse.Status.FAILED;
    private static long answerDelay;

    private final List<Account> accounts = new ArrayList<>();
    private Account user;
    private boolean signedIn;
    private int transactions;

    private static class Account {
        String email;
        String mobile;
        String password;
        float balance;
        final List<CardOption> cards = new ArrayList<>();
        int savedCards;
    }

    public static synchronized CitrusClient getInstance() {
        if (instance == null) {
            instance = new CitrusClient();
        }
        return instance;
    }

    /**
     * How the payment calls answer from now on: FAILED (declined, the default), CANCELLED (the
     * user backed out) or SUCCESSFUL (paid).
     */
    public static void setPaymentAnswer(CitrusResponse.Status answer) {
        paymentAnswer = answer;
    }

    /**
     * How many milliseconds every call takes to answer from now on, as over a slow network; 0 (the
     * default) answers as soon as the main thread is free.
     */
    public static void setAnswerDelay(long millis) {
        answerDelay = millis;
    }

    private Account find(String userName) {
        for (Account account : accounts) {
            if (userName != null && (userName.equalsIgnoreCase(account.email) || userName.equals(account.mobile))) {
                return account;
            }
        }
        return null;
    }

    private static CitrusError failed(String message) {
        return new CitrusError(message, CitrusResponse.Status.FAILED);
    }

    /**
     * Makes the user with this email and mobile the client's user, with a new account (no password
     * yet) when neither is known. Binding another user signs the previous one out.
     */
    public synchronized void bindUser(String email, String mobile, Callback<String> callback) {
        if (email == null || mobile == null) {
            fail(callback, failed("Email and mobile are required"));
            return;
        }
        Account account = find(email);
        if (account == null) {
            account = find(mobile);
        }
        if (account == null) {
            account = new Account();
            account.email = email;
            account.mobile = mobile;
            accounts.add(account);
        }
        if (account != user) {
            signedIn = false;
        }
        user = account;
        succeed(callback, "User bound");
    }

    /**
     * True when a wallet account with a password exists for this email or mobile.
     */
    public synchronized void isMember(String userName, Callback<Boolean> callback) {
        Account account = find(userName);
        succeed(callback, account != null && account.password != null);
    }

    public synchronized void signUp(String email, String mobile, String password, Callback<CitrusResponse> callback) {
        Account account = find(email);
        if (account == null) {
            account = find(mobile);
        }
        if (account != null && account.password != null) {
            fail(callback, failed("An account already exists for this user"));
            return;
        }
        if (account == null) {
            account = new Account();
            accounts.add(account);
        }
        account.email = email;
        account.mobile = mobile;
        account.password = password;
        user = account;
        signedIn = true;
        succeed(callback, new CitrusResponse("Signed up", CitrusResponse.Status.SUCCESSFUL));
    }

    /**
     * userName is the account's email or mobile. A wrong password fails with FAILED.
     */
    public synchronized void signIn(String userName, String password, Callback<CitrusResponse> callback) {
        Account account = find(userName);
        if (account == null || account.password == null || !account.password.equals(password)) {
            fail(callback, failed("Invalid credentials"));
            return;
        }
        user = account;
        signedIn = true;
        succeed(callback, new CitrusResponse("Signed in", CitrusResponse.Status.SUCCESSFUL));
    }

    public synchronized void signOut(Callback<CitrusResponse> callback) {
        user = null;
        signedIn = false;
        succeed(callback, new CitrusResponse("Signed out", CitrusResponse.Status.SUCCESSFUL));
    }

    public synchronized void isUserSignedIn(Callback<Boolean> callback) {
        succeed(callback, user != null && signedIn);
    }

    /**
     * Sends a reset link to the account holder; fails for an unknown user.
     */
    public synchronized void resetPassword(String userName, Callback<CitrusResponse> callback) {
        Account account = find(userName);
        if (account == null || account.password == null) {
            fail(callback, failed("No account for this user"));
            return;
        }
        succeed(callback, new CitrusResponse("Reset link sent", CitrusResponse.Status.SUCCESSFUL));
    }

    /**
     * The bound user's balance; fails when no user is bound.
     */
    public synchronized void getBalance(Callback<Amount> callback) {
        if (user == null) {
            fail(callback, failed("No user bound"));
            return;
        }
        succeed(callback, amountOf(user.balance));
    }

    /**
     * The bound user's saved cards, newest last.
     */
    public synchronized void getSavedCards(Callback<List<CardOption>> callback) {
        if (user == null) {
            fail(callback, failed("No user bound"));
            return;
        }
        succeed(callback, new ArrayList<>(user.cards));
    }

    /**
     * Saves a new card for the bound user; only its masked number stays with the wallet, under a
     * new token.
     */
    public synchronized void saveCard(CardOption card, Callback<CitrusResponse> callback) {
        if (user == null) {
            fail(callback, failed("No user bound"));
            return;
        }
        if (card == null || card.getCardNumber() == null || card.getBrand() == null) {
            fail(callback, failed("Invalid card"));
            return;
        }
        user.savedCards++;
        user.cards.add(card.saved("card-" + user.mobile + "-" + user.savedCards));
        succeed(callback, new CitrusResponse("Card saved", CitrusResponse.Status.SUCCESSFUL));
    }

    public synchronized void deleteCard(String token, Callback<CitrusResponse> callback) {
        if (user != null) {
            for (CardOption card : user.cards) {
                if (card.getToken().equals(token)) {
                    user.cards.remove(card);
                    succeed(callback, new CitrusResponse("Card deleted", CitrusResponse.Status.SUCCESSFUL));
                    return;
                }
            }
        }
        fail(callback, failed("No such card"));
    }

    /**
     * Sends money from the signed-in user's balance to a bank account; fails when the balance is
     * short. Billing like a payment: it is made only while setPaymentAnswer is SUCCESSFUL.
     */
    public synchronized void cashout(Amount amount, String accountNumber, String accountHolderName,
                                     String ifscCode, Callback<CitrusResponse> callback) {
        Float value = amount != null ? amount.getValueAsFloat() : null;
        if (user == null || !signedIn) {
            fail(callback, failed("Not signed in"));
        } else if (value == null || value <= 0 || accountNumber == null || ifscCode == null) {
            fail(callback, failed("Invalid withdrawal"));
        } else if (value > user.balance) {
            fail(callback, failed("Insufficient balance"));
        } else if (paymentAnswer != CitrusResponse.Status.SUCCESSFUL) {
            fail(callback, new CitrusError("Withdrawal not made", paymentAnswer));
        } else {
            user.balance -= value;
            succeed(callback, new CitrusResponse("Withdrawal requested", CitrusResponse.Status.SUCCESSFUL));
        }
    }

    public synchronized void pgPayment(PaymentType.PGPayment payment, Callback<TransactionResponse> callback) {
        answer(payment, callback);
    }

    public synchronized void loadMoney(PaymentType.LoadMoney loadMoney, Callback<TransactionResponse> callback) {
        if (user == null || !signedIn) {
            fail(callback, failed("Not signed in"));
        } else if (answer(loadMoney, callback)) {
            user.balance += loadMoney.getAmount().getValueAsFloat();
        }
    }

    public synchronized void payUsingCitrusCash(PaymentType.CitrusCash citrusCash, Callback<TransactionResponse> callback) {
        Float value = citrusCash.getAmount() != null ? citrusCash.getAmount().getValueAsFloat() : null;
        if (user == null || !signedIn) {
            fail(callback, failed("Not signed in"));
        } else if (value == null || value > user.balance) {
            fail(callback, failed("Insufficient balance"));
        } else if (answer(citrusCash, callback)) {
            user.balance -= value;
        }
    }

    /**
     * Answers a payment as set by setPaymentAnswer; true when it was paid.
     */
    private boolean answer(PaymentType payment, Callback<TransactionResponse> callback) {
        if (paymentAnswer == CitrusResponse.Status.SUCCESSFUL) {
            transactions++;
            succeed(callback, new TransactionResponse("CTX" + transactions, payment.getAmount(), "Transaction successful"));
            return true;
        }
        if (paymentAnswer == CitrusResponse.Status.CANCELLED) {
            fail(callback, new CitrusError("Transaction cancelled by user", CitrusResponse.Status.CANCELLED));
        } else {
            fail(callback, failed("Transaction declined"));
        }
        return false;
    }

    private static <T> void succeed(final Callback<T> callback, final T result) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.success(result);
            }
        }, answerDelay);
    }

    private static void fail(final Callback<?> callback, final CitrusError error) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.error(error);
            }
        }, answerDelay);
    }

    private static Amount amountOf(float value) {
        return new Amount(String.format(Locale.US, "%.2f", value), "INR");
    }
}
