/*
 * Shows a full-screen dialog that asks for a saved card's CVV and hands the result to the caller
 * as an Rx stream. The constructor builds the dialog, injects the views and fills the card front
 * with the card's logo, token and brand. It also wires the flip between the front and the back
 * side, which explains where the CVV is. createCvvObservable emits the CVV after a valid
 * make-payment click and null on any dismissal. The view fields are package-visible so the
 * listener classes can reach them.
 */
package com.dorveza.dravevan.payment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.Card;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.utils.AnimUtils;
import com.dorveza.dravevan.utils.StringUtils;
import com.dorveza.dravevan.widgets.CustomDialogBox;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.ionicframework.mychef720363.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.view.ViewObservable;

public class CvvDialog {

    Context context;
    Dialog dialog;
    protected CustomEditText cvvEditText;
    protected TextView cardNumberView;
    protected TextView cardTypeView;
    protected RelativeLayout frontLayout;
    protected RelativeLayout backLayout;
    protected ImageView cardLogoView;

    protected TextView hintBackCardView;
    protected TextView hintFrontCardView;
    protected Button makePaymentButton;
    private Card card;

    public CvvDialog(Context context, Card card) {
        this.context = context;
        this.card = card;
        dialog = new CustomDialogBox(context);
        dialog.setContentView(R.layout.dialog_cvv);

        dialog.setOnKeyListener(new CvvDialog$1(this));

        Window window = dialog.getWindow();
        // Dimming is switched off and the c_black_25 colour is drawn as the window background
        // instead, with the window stretched to the full screen.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(
                R.color.c_black_25)));

        ButterKnife.inject(this, dialog);


        cardLogoView.setImageResource(card.getCardIconResource());
        cardNumberView.setText(StringUtils.insertEvery(card.getCardToken(), " ", 4));
        cardTypeView.setText(card.getBrand());

        int cvvLength = card.getCvvLength();

        String hintText = context.getString(R.string.txt_cvv_hint_message);
        Spannable str = new SpannableString(hintText);
        // Underline and key colour cover the hint from index 10 to its end, e.g. a 25-character
        // hint gets characters 10 to 24 styled. A hint shorter than 10 characters makes setSpan
        // throw IndexOutOfBoundsException.
        str.setSpan(new UnderlineSpan(), 10, hintText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.app_key_color)),
                10, hintText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        hintFrontCardView.setText(str);

        hintBackCardView.setText(String.format(context.getString(R.string.txt_cvv_position),
                cvvLength));

        initViews();

        // A single length filter caps typing at the card's CVV length, so with a length of 3 a
        // fourth digit is dropped. setFilters replaces any filters the field had.
        InputFilter filter = new InputFilter.LengthFilter(cvvLength);

        InputFilter[] filters = new InputFilter[1];
        filters[0] = filter;

        cvvEditText.setFilters(filters);

        dialog.findViewById(R.id.tv_hint_front_message).setOnClickListener(new CvvDialog$2(this));

        dialog.findViewById(R.id.btn_got_it).setOnClickListener(new CvvDialog$3(this));

        final Rect rect = new Rect();
        // Touches on the main layout outside the card dismiss the dialog, and that also emits null
        // on the dismiss stream.
        dialog.findViewById(R.id.rl_main).setOnTouchListener(new CvvDialog$4(this, rect));


        // Masking views
        AppseeHelper.maskView(cardNumberView);
        AppseeHelper.maskView(cardLogoView);
        AppseeHelper.maskView(cardTypeView);
        AppseeHelper.maskView(cvvEditText);

    }

    private void initViews() {


    }

    final void flipToFront() {
        AnimUtils.showFrontSide(frontLayout);
        AnimUtils.hideBackSide(backLayout);
    }


    /**
     * Merges the two sources so one subscriber gets both the CVV string and the null from
     * dismissals. A valid click dismisses the dialog itself, so it also leads to a null value.
     */
    public Observable<String> createCvvObservable() {
        return Observable.merge(createClickObservable(), createDismissObservable());
    }

    private Observable<String> createClickObservable() {

        // throttleFirst passes the first click and drops further clicks for one second, e.g. a
        // double tap 200 ms apart yields one event. Invalid CVVs are then filtered out before the
        // text is read.
        return ViewObservable.clicks(makePaymentButton)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .filter(new CvvDialog$6(this))
                .map(new CvvDialog$5(this));

    }

    private Observable<String> createDismissObservable() {
        return Observable.create(new CvvDialog$7(this));
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            SharedPreferencesManager.setIntroducingReferralsShown(true, context);

            // A dialog that is already showing is closed and reopened here. That fires the dismiss
            // listener and sends null to any subscribed stream.
            dialog.dismiss();
            dialog.show();
        } else {
            dialog.show();
        }

        // The keyboard request runs 100 ms later on this thread's looper, while focus moves to the
        // CVV field at once. new Handler() needs the calling thread to have a looper.
        new Handler().postDelayed(new CvvDialog$8(this), 100L);
        cvvEditText.requestFocus();

    }

    public boolean validateCvv() {
        // String.matches tests the whole text against the card's CVV pattern. On a mismatch the
        // field shows its error and a toast states the required CVV length.
        if (!cvvEditText.getText().toString().matches(card.getCvvPattern())) {
            cvvEditText.showError();
            AppUtils.showToast(context, String.format(
                    context.getResources().getString(R.string.please_enter_n_digit_cvv_toast_message),
                    card.getCvvLength()), true);
            return false;
        }

        return true;
    }
}
