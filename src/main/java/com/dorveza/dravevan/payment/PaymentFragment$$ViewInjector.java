/*
 * Binds PaymentFragment's widget fields and touch handlers to an inflated layout. inject looks up
 * each view by resource id through the ButterKnife Finder, casts it to the field's type, stores it
 * on the target and attaches click or touch listeners that call back into the fragment. reset
 * later sets the same fields back to null. inject has to run before the fragment reads any of
 * these fields, and the layout must contain every id looked up here.
 */
package com.dorveza.dravevan.payment;

import android.view.View;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class PaymentFragment$$ViewInjector {
  /**
   * source is the root view that finder searches. findRequiredView throws when an id is absent,
   * and the description string only feeds that exception's message. If one id is missing,
   * injection stops there and the fields assigned before it stay set.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.payment.PaymentFragment target, Object source) {
    target.orderPayableAmount = (android.widget.TextView) finder.findRequiredView(source, R.id.order_payable_amount, "field 'mOrderPayableAmount'");
    target.orderTotalAmount = (com.dorveza.dravevan.widgets.CustomTextView) finder.findRequiredView(source, R.id.order_total_amount, "field 'mOrderTotalAmount'");
    View view;
    // The local view is reused for each widget that needs both a field and a listener, so the
    // listener is attached to the very instance that is stored in the field.
    view = finder.findRequiredView(source, R.id.place_order_label, "field 'mPlaceOrderButton' and method 'onClickPlaceOrder'");
    target.placeOrderButton = (com.dorveza.dravevan.widgets.CustomButton) view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after the
    // first one. A quick double tap on place order therefore reaches onClickPlaceOrder once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickPlaceOrder();
        }
      });
    target.whiteScreenView = (android.view.View) finder.findRequiredView(source, R.id.white_screen, "field 'mWhiteScreenView'");
    view = finder.findRequiredView(source, R.id.order_payable_layout, "field 'mOrderPayableLayout' and method 'onFlick'");
    target.orderPayableLayout = view;
    // Every touch on the payable strip is passed to onFlick. Its boolean result tells the
    // framework whether this listener consumed the event.
    view.setOnTouchListener(
      new android.view.View.OnTouchListener() {
        @Override public boolean onTouch(
          android.view.View p0,
          android.view.MotionEvent p1
        ) {
          return target.onFlick(p0, p1);
        }
      });
    target.invoiceLoading = (android.view.View) finder.findRequiredView(source, R.id.invoice_loading, "field 'mInvoiceLoading'");
    target.progressBar = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.place_order_progress_bar, "field 'mProgressBar'");
    target.placeOrderLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.place_order_layout, "field 'mPlaceOrderLayout'");
    target.tabIndicator = (com.astuetz.PagerSlidingTabStrip) finder.findRequiredView(source, R.id.payment_mode_tab_indicator, "field 'mTabPageIndicator'");
    target.viewPager = (android.support.v4.view.ViewPager) finder.findRequiredView(source, R.id.payment_mode_view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.promocode_layout, "field 'mPromoCodeLayout' and method 'onClickPromoCodeStrip'");
    target.promoCodeLayout = view;
    // The promo strip gets the same debounced click, so one burst of taps makes one
    // onClickPromoCodeStrip call.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickPromoCodeStrip();
        }
      });
    target.promoCodeText = (android.widget.TextView) finder.findRequiredView(source, R.id.promo_code_text, "field 'mPromoCodeText'");
    target.promoCodeStatusImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.promo_code_status, "field 'mPromoCodeStatusImage'");
    target.openPromoCodeDialogImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.open_promo_dialog, "field 'mOpenPromoCodeDialog'");
    view = finder.findRequiredView(source, R.id.remove_promo_code, "field 'mRemovePromoCode' and method 'removeOfferOnClick'");
    target.removePromoCodeImage = (android.widget.ImageView) view;
    // The remove icon is debounced too, so a double tap runs removeOfferOnClick, with its toast,
    // analytics and invoice request, only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.removeOfferOnClick();
        }
      });
    target.freeOrderLayout = (android.view.View) finder.findRequiredView(source, R.id.free_order_layout, "field 'mFreeOrderLayout'");
    target.paymentTabIndicatorOverlay = (android.view.View) finder.findRequiredView(source, R.id.payment_tab_indicator_overlay, "field 'mPaymentTabIndicatorOverlay'");
    target.rewardInformationStrip = (android.view.View) finder.findRequiredView(source, R.id.rl_reward_information, "field 'mRewardInformationStrip'");
    target.rewardInformationText = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_reward_information, "field 'mRewardInformationText'");
    target.orderDetailsFrame = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.order_details_content_frame, "field 'mOrderDetailsFL'");
    target.orderDetailsLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.order_details_layout, "field 'mOrderDetailsLayout'");
    target.actionBarContainer = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.include_actionbar_container, "field 'mActionBarRL'");
    target.dragDirectionImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_drag_direction, "field 'mDragDirectionIV'");
  }

  /**
   * Clears the same 23 fields that inject assigns, so the fragment stops holding the old views.
   * Listeners stay attached to the views themselves, and fragment code that reads these fields
   * afterwards sees null.
   */
  public static void reset(com.dorveza.dravevan.payment.PaymentFragment target) {
    target.orderPayableAmount = null;
    target.orderTotalAmount = null;
    target.placeOrderButton = null;
    target.whiteScreenView = null;
    target.orderPayableLayout = null;
    target.invoiceLoading = null;
    target.progressBar = null;
    target.placeOrderLayout = null;
    target.tabIndicator = null;
    target.viewPager = null;
    target.promoCodeLayout = null;
    target.promoCodeText = null;
    target.promoCodeStatusImage = null;
    target.openPromoCodeDialogImage = null;
    target.removePromoCodeImage = null;
    target.freeOrderLayout = null;
    target.paymentTabIndicatorOverlay = null;
    target.rewardInformationStrip = null;
    target.rewardInformationText = null;
    target.orderDetailsFrame = null;
    target.orderDetailsLayout = null;
    target.actionBarContainer = null;
    target.dragDirectionImage = null;
  }
}
