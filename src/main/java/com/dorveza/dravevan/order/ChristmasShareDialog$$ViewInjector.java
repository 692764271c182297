/*
 * Binds the Christmas share dialog's views from the inflated layout. The share button is stored
 * and given a click listener that calls shareWish, and the wish text view is stored for
 * onCreateDialog to fill.
 */
package com.dorveza.dravevan.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.ionicframework.mychef720363.R;

public class ChristmasShareDialog$$ViewInjector {
  public static void inject(Finder finder, final ChristmasShareDialog dialog, Object source) {
    View shareView = finder.findRequiredView(source, R.id.btn_share, "field 'mShare' and method 'shareWish'");
    dialog.shareButton = ((Button)shareView);
    shareView.setOnClickListener(new ChristmasShareDialog$$ViewInjector$1(dialog));
    dialog.userWishText = ((TextView)finder.findRequiredView(source, R.id.tv_user_wish, "field 'mUserWish'"));
  }
  
  public static void reset(ChristmasShareDialog dialog) {
    dialog.shareButton = null;
    dialog.userWishText = null;
  }
}
