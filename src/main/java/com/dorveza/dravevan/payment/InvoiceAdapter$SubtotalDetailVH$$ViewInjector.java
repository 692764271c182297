/*
 * Binds a subtotal detail row's label, price and clickable sub_layout onto the holder, and makes a
 * tap on that layout call toggleExpanded, so expanding and collapsing are driven from this wiring;
 * reset clears the three fields.
 */
package com.dorveza.dravevan.payment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ionicframework.mychef720363.R;

public class InvoiceAdapter$SubtotalDetailVH$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InvoiceAdapter$SubtotalDetailVH target, Object source) {
    target.labelView = (TextView) finder.findRequiredView(source, R.id.order_subtotal_detail_label, "field 'mLabel'");
    target.priceView = (TextView) finder.findRequiredView(source, R.id.order_subtotal_details, "field 'mPrice'");
      View view;
      // The one view found here is both stored as sublayout and given the click listener; the
      // description names both uses for the missing-view error.
      View view1 = view = finder.findRequiredView(source, R.id.sub_layout, "field 'mSublayout' and method 'expandCollapse'");
    target.sublayout = (RelativeLayout) view;
      // DebouncingOnClickListener drops clicks that arrive before its re-enable runnable, posted
      // on the view, has run, so a quick double tap toggles only once.
      view1.setOnClickListener( new DebouncingOnClickListener(){
      @Override
        public void doClick(View v){
                  target.toggleExpanded();
      }
      });
  }

  public static void reset(InvoiceAdapter$SubtotalDetailVH target) {
    target.labelView = null;
    target.priceView = null;
    target.sublayout = null;
  }
}
