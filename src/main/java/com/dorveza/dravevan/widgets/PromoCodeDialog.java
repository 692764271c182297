/*
 * A modal dialog that takes a promo code, asks the server for the matching offer of the current
 * order's restaurant and applies it through the OfferController. The right text view and the
 * keyboard's Done action run validateAndApply, and applyPromoCode disables input, shows progress
 * and starts an ApiClient call. Its callback either applies the offer, dismisses the dialog and
 * notifies the PromoCodeAppliedListener, or shows an error and can record the code as failed on
 * the order. isApplying blocks a second request while one runs, and the left text view cancels
 * both the dialog and the request. Neither button reacts until setLeftText or setRightText is
 * called.
 */
package com.dorveza.dravevan.widgets;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.analytics.KaleidoscopeHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.ApiClient.ApiCallResult;
import com.dorveza.dravevan.apiclients.ApiClient.ApiType;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.offers.OfferController;
import com.ionicframework.mychef720363.R;

import java.util.HashMap;
import java.util.List;

public class PromoCodeDialog {

    Dialog dialog;
    MainActivity activity;
    private TextView titleTextView;
    private TextView leftTextView;
    /**
     * showDialog applies this value, so it replaces the setCancelable(false) from the constructor
     * each time the dialog is shown.
     */
    private boolean cancelable = true;
    TextView rightTextView;
    View errorView;
    CustomEditText promoCodeEditText;
    TextView failTextView;
    private ProgressBar progressBar;
    /**
     * Set just before the request starts and cleared in its callback or by the left button;
     * applyPromoCode returns early while it is true.
     */
    boolean isApplying = false;
    ApiClient apiClient;
    PromoCodeAppliedListener appliedListener;

    public static interface PromoCodeAppliedListener {
        public void onPromoCodeApplied();
    }

    public void setPromoCodeAppliedListener(PromoCodeAppliedListener listener) {
        this.appliedListener = listener;
    }

    public PromoCodeDialog(MainActivity activity) {
        this.activity = activity;
        dialog = new CustomDialogBox(this.activity);
        dialog.setContentView(R.layout.promo_code_dialog);
        rightTextView = (TextView) dialog.findViewById(R.id.right_text);
        errorView = dialog.findViewById(R.id.promo_code_error);
        leftTextView = (TextView) dialog.findViewById(R.id.left_text);
        progressBar = (ProgressBar) dialog.findViewById(R.id.promo_code_applying);
        titleTextView = (TextView) dialog.findViewById(R.id.title);
        promoCodeEditText = (CustomEditText) dialog.findViewById(R.id.promocode);
        failTextView = (TextView) dialog.findViewById(R.id.promo_code_fail_text);

        promoCodeEditText.requestFocus();

        // Clearing these flags lets the dialog window take focus and the input method, and the
        // soft input mode asks for the keyboard to be visible when the dialog opens.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setCancelable(false);

        setupListeners();
    }

    public boolean isShowing()
    {
        return dialog.isShowing();
    }

    public void setTitle(int resId) {
        // The title resource is parsed as HTML, so it may carry markup.
        titleTextView.setText(Html.fromHtml(activity.getString(resId)));
    }

    public void setRightText(int resId) {
        rightTextView.setText(resId);
        // The apply listener is attached only here, so the right text does nothing before this is
        // called.
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndApply();
            }
        });
    }

    public void setLeftText(int resId) {
        leftTextView.setText(resId);
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling resets isApplying so a later apply can start, and stops the request
                // if one was created.
                dialog.cancel();
                isApplying = false;
                if(apiClient != null)
                {
                    apiClient.cancel();
                }
            }
        });
    }

    private void setupListeners() {
        // AllCaps upper-cases typed letters; setFilters also replaces any filters from the layout.
        promoCodeEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        promoCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateAndApply();
                    return true;
                }
                return false;
            }
        });

        promoCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the marks of a failed attempt: normal color, hidden error view,
                // empty fail text and the apply button enabled again at full alpha.
                promoCodeEditText.setTextColor(activity.getResources().getColor(R.color.app_text_gray_2));
                errorView.setVisibility(View.INVISIBLE);
                rightTextView.setEnabled(true);
                failTextView.setText("");
                rightTextView.setAlpha(1.0f);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected void validateAndApply()
    {
        // The trim happens before the empty check, so a code of only spaces counts as empty and
        // shows the toast.
        String code =  promoCodeEditText.getEditableText().toString().trim();
        if(code == null)
        {
            code = "";
        }
        if(code.length() == 0)
        {
           AppUtils.showToast(activity, "Please enter promo code", true);
        }else{
            applyPromoCode(code);
        }
    }

    private void applyPromoCode(final String code) {
        // Reads the first order of the order group. With no order, or with a request already
        // running, nothing happens.
        final Order lastOrder = AppDataManager.getInstance().getOrderGroup().getOrder(0);
        if(isApplying || lastOrder == null)
        {
            return;
        }

        showApplying();

        apiClient = ApiClient.create(activity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiCallResult result) {
                isApplying = false;
                String errorMessage = null;
                // A successful result carries the offer id as its data, and the offer is then
                // looked up in the local database.
                if(result.isSuccess()) {
                    final String offerId = (String) result.getData();
                    Offer offer = DatabaseManager.getInstance().getOfferDao().findById(offerId);
                    if(offer != null && offer.getRestaurantId() != null)
                    {
                        offer.setRestaurantId(null);
                        offer.delete();
                    }

                    if(offer != null)
                    {
                        OfferController controller = AppDataManager.getInstance().getOfferController();
                        // Only an accepted offer stores the code on the order from getOrder and is
                        // set as applied. The dialog closes before the listener runs.
                        if(controller.tryApplyOffer(offer)) {
                            Order lastOrder = AppDataManager.getInstance().getOrder();
                            String promoCode = promoCodeEditText.getEditableText().toString().trim();
                            if(lastOrder != null) {
                                lastOrder.setPromoCode(promoCode);
                            }
                            controller.setAppliedOffer(offer);
                            finishApplying();
                            appliedListener.onPromoCodeApplied();
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("Promo Code", code);
                            // The analytics properties carry the code and the amount the order
                            // allocates to this offer.
                            map.put("Discount", lastOrder.getAllocatedAmount(offer));
                            AnalyticsHelper.trackEventWithProperties(activity, "Promo Code Applied", map);
                            KaleidoscopeHelper.sendEventWithProperties(activity, "Added Promo Code", map);

                            AppUtils.showToastResource(activity, R.string.toast_promo_code_applied, false);
                        }else{
                            // When tryApplyOffer refuses, the message comes from checkOfferStatus,
                            // which is passed a null list.
                            errorMessage = controller.checkOfferStatus(offer, (List) null).getMessage();
                        }
                    }else{
                        // An id with no offer in the database records the code as failed on the
                        // first order.
                        errorMessage = "Offer no longer valid";
                        setOrderPromoCode(code);
                    }
                }else{
                    // A server error with a message turns the code red, marks the field and
                    // records the code as failed. Without a message a generic text is shown and
                    // the code is not recorded.
                    if(result.errorMessage != null) {
                        promoCodeEditText.setTextColor(Color.RED);
                        promoCodeEditText.showError();
                        errorMessage = result.errorMessage;
                        setOrderPromoCode(code);
                    }else {
                        errorMessage = "Offer could not be applied";
                    }
                }
                // Each failed path ends here. showError enables the field again and hides the
                // progress, but the apply button stays disabled until the text changes.
                if(errorMessage != null) {
                    showError(errorMessage);
                }
            }
        });

        String restaurantId = lastOrder.getRestaurantId();
        // isApplying is set only after the early-return check has passed and the client exists,
        // just before the request goes out.
        isApplying = true;
        // The request passes the order's restaurant id and the trimmed code.
        apiClient.call(ApiType.GetRestaurantOffers, restaurantId, code, this.activity);
    }

    /**
     * Adds the code to the failed promo codes of the first order in the group; with no order it
     * does nothing.
     */
    public void setOrderPromoCode(String code)
    {
        Order lastOrder = AppDataManager.getInstance().getOrderGroup().getOrder(0);
        if(lastOrder != null)
        {
            lastOrder.addFailedPromoCode(code);
        }
    }

    /**
     * Closes the dialog on success; the code field stays disabled from showApplying.
     */
    final void finishApplying() {
        dismissDialog();
        progressBar.setVisibility(View.GONE);
    }

    private void showApplying() {
        promoCodeEditText.setEnabled(false);
        rightTextView.setEnabled(false);
        rightTextView.setAlpha(0.7f);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showError(String errorMsg) {
        promoCodeEditText.setEnabled(true);
        errorView.setVisibility(View.VISIBLE);
        failTextView.setText(errorMsg);
        progressBar.setVisibility(View.GONE);
        // One failure is reported twice, as "Promo Code Failed" to the Mixpanel tool and as "Added
        // Invalid Promo Code" to the Kaleidoscope tool.
        AnalyticsHelper.AnalyticsData dataMixPanel = new AnalyticsHelper.AnalyticsData("Promo Code Failed", AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData dataKaleidoscope = new AnalyticsHelper.AnalyticsData("Added Invalid Promo Code", AnalyticsTool.KALEIDOSCOPE);

        AnalyticsHelper.dispatchEvent(activity, dataMixPanel);
        AnalyticsHelper.dispatchEvent(activity, dataKaleidoscope);
    }

    public void dismissDialog() {
        if(dialog == null){
            return;
        }
        // Dismissing only while showing makes repeated calls harmless.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showDialog() {
        if(dialog == null){
            return;
        }

        // Restores back-key cancelling from the cancelable field before showing.
        dialog.setCancelable(cancelable);
        dialog.show();
    }


    /**
     * Same as showDialog.
     */
    public void show() {
        showDialog();
    }
}
