/*
 * A compound error panel that inflates its own layout into itself, binds the child views through
 * the injector, and then fills them either from an ErrorType preset or from explicit resource ids.
 * A resource id of 0 or below hides the matching text view or button. In the preset path,
 * useHollow decides whether the main action label goes on the retry button or the hollow button,
 * and the other of the two is hidden.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class ErrorRelativeLayout extends RelativeLayout {
    /**
     * View for text header
     **/
    protected TextView headingView;
    /**
     * View for general Text
     **/
    protected TextView textView;
    /**
     * View for the "or" text
     **/
    protected TextView orTextView;
    /**
     * View for error Image
     */
    protected ImageView imageView;
    /**
     * Default Retry Button
     */
    protected Button retryButton;
    /**
     * Hollow Button
     */
    protected Button hollowButton;
    /**
     * Optional Button
     */
    protected Button optionalButton;
    /**
     * This context is kept for the getString calls in the text helpers.
     */
    private Context context;

    public ErrorRelativeLayout(final Context context) {
        super(context);
        initView(context);
    }

    public ErrorRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ErrorRelativeLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        this.context = context;
        //Inflates the error layout directly into this view
        final View view = LayoutInflater.from(context).inflate(R.layout.merge_error_widget, this, true);
        // inflate with attachToRoot true returns this layout itself, so the lookups search the
        // children that were just added. The view fields stay null until this call.
        ButterKnife.inject(this, view);
    }

    /**
     * Only the retry button gets a listener here; presets that use the hollow button hide this
     * one.
     */
    public void setOnRetryClick(OnClickListener onClickListener) {
        retryButton.setOnClickListener(onClickListener);
    }

    private void setFormattedText(final int stringResourceId, String arg, final TextView textView) {
        if (textView != null) {
            // An id of 0 marks a slot as unused in ErrorType, so that slot's view is hidden.
            if (stringResourceId <= 0) {
                textView.setVisibility(View.GONE);
            } else {
                // The arg is substituted into the resource's format placeholders.
                String text = String.format(context.getString(stringResourceId), arg);
                if (text == null) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setText(text);
                    textView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setTextOrHide(final int stringResourceId, final TextView textView) {
        if (textView != null) {
            if (stringResourceId <= 0) {
                textView.setVisibility(View.GONE);
            } else {
                String text = context.getString(stringResourceId);
                if (text == null) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setText(text);
                    textView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public final void setErrorImageResource(final int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * The preset's optionalRes lands in applyError's buttonLabelRes, which goes on optionalButton,
     * and its buttonRes lands in optionalRes, which goes on the retry or hollow button. For
     * FAILED_PAYMENT, txt_pay_cod shows on optionalButton and try_again on hollowButton, while
     * retryButton is hidden. For NO_INTERNET, optionalButton is hidden and label_retry shows on
     * retryButton.
     */
    public final void setError(final ErrorRelativeLayout.ErrorType errorType) {
        applyError(errorType.imageRes, errorType.headingRes, errorType.textRes, errorType.optionalRes, errorType.showOr, errorType.buttonRes, errorType.useHollow);
    }

    public final void showError(final int imageResourceId, final int headingRes, final int contentRes, boolean showOr, final int buttonLabelRes) {
        // With 0 as the fourth argument, optionalButton is hidden and the caller's buttonLabelRes
        // becomes the retry button's label.
        showError(imageResourceId, headingRes, contentRes, 0, showOr, buttonLabelRes);
    }

    public final void showError(final int imageResourceId, final int headingRes, final int contentRes, String arg, boolean showOr, final int buttonLabelRes) {
        // Here 0 hides optionalButton, and buttonLabelRes labels the retry button through the
        // formatted-text overload.
        showError(imageResourceId, headingRes, contentRes, arg, 0, showOr, buttonLabelRes);
    }

    private final void applyError(final int imageResourceId, final int headingRes,
                                  final int contentRes, final int buttonLabelRes, final boolean showOr, final int optionalRes, boolean useHollow) {
        setErrorImageResource(imageResourceId);
        setTextOrHide(headingRes, headingView);
        setTextOrHide(contentRes, textView);
        orTextView.setVisibility(showOr ? VISIBLE : GONE);
        setTextOrHide(buttonLabelRes, optionalButton);
        // Exactly one of the retry and hollow buttons stays usable: the chosen one shows
        // optionalRes, or is hidden as well when that id is 0.
        if (useHollow) {
            retryButton.setVisibility(View.GONE);
            setTextOrHide(optionalRes, hollowButton);
        } else {
            hollowButton.setVisibility(View.GONE);
            setTextOrHide(optionalRes, retryButton);
        }
    }

    public final void showError(final int imageResourceId, final int headingRes, final int contentRes, final int buttonLabelRes, final boolean showOr, final int optionalRes) {
        applyError(imageResourceId, headingRes, contentRes, buttonLabelRes, showOr, optionalRes, false);
    }

    /**
     * This does the same as applyError with useHollow false, except that the content text is
     * formatted with arg.
     */
    public final void showError(final int imageResourceId, final int headingRes, final int contentRes, String arg, final int buttonLabelRes, final boolean showOr, final int optionalRes) {
        setErrorImageResource(imageResourceId);
        setTextOrHide(headingRes, headingView);
        setFormattedText(contentRes, arg, textView);
        orTextView.setVisibility(showOr ? VISIBLE : GONE);
        setTextOrHide(optionalRes, retryButton);
        setTextOrHide(buttonLabelRes, optionalButton);
        hollowButton.setVisibility(GONE);
    }

    //Applies the given error type to the given layout
    public static void setErrorOn(ErrorRelativeLayout errorWidget, final ErrorRelativeLayout.ErrorType mErrorType) {
        errorWidget.setError(mErrorType);
    }

    /**
     * Each preset lists, in order, an image, a heading, a body text, the optionalButton label,
     * whether "or" shows, the main action label and whether the hollow button carries it. A 0
     * entry leaves that view hidden.
     */
    public enum ErrorType {
            NO_OFFERS(R.drawable.e_no_offers, R.string.err_heading_offers, R.string.err_no_offers_found, 0, true, R.string.label_go_to_menu, false),
            FAILED_PAYMENT(R.drawable.e_internet, R.string.payment_failed, R.string.retry_payment_failed, R.string.txt_pay_cod, true, R.string.try_again, true),
            NO_INTERNET(R.drawable.e_internet, R.string.err_heading_connection_lost, R.string.err_no_internet_connection, 0, true, R.string.label_retry, false),
            NO_RESULTS(R.drawable.e_nomatches, R.string.err_heading_oh_no, R.string.err_no_result_found, 0, false, 0, false),
            ERROR_FETCHING_LOCATION(R.drawable.e_locate, R.string.err_heading_uh_oh, R.string.err_cannot_locate, R.string.label_retry, true, R.string.type_your_location, true),
            NO_NOTIFICATIONS(R.drawable.e_notifications, R.string.err_heading_uh_oh, R.string.err_no_notifications_yet, 0, false, 0, false),
            NO_PAST_ORDERS(R.drawable.e_past_orders, R.string.err_heading_yay, R.string.err_no_past_orders, 0, false, R.string.label_order_now, false),
            NO_LIVE_ORDERS(R.drawable.e_order_status, R.string.err_heading_oops, R.string.err_no_live_orders, 0, false, R.string.label_order_now, false),
            NO_RECOMMENDATIONS(R.drawable.e_no_recommedations, R.string.err_heading_swoosh, R.string.err_no_recommendations, 0, true, R.string.label_go_to_menu, false),
            ;
            final int textRes;
            final int imageRes;
            final int headingRes;
            final boolean showOr;
            final int buttonRes;
            final int optionalRes;
            final boolean useHollow;

            /**
             * The parameter order here differs from the field order below, so a new preset has to
             * follow this constructor's order.
             */
            ErrorType(int imageRes, int headingRes, int textRes, int optionalRes, boolean showOr, int buttonRes, boolean useHollow) {
                this.imageRes = imageRes;
                this.headingRes = headingRes;
                this.textRes = textRes;
                this.showOr = showOr;
                this.buttonRes = buttonRes;
                this.optionalRes = optionalRes;
                this.useHollow = useHollow;
            }
        }
}
