/*
 * Binds the feature dialog's views from its layout into the dialog object's fields, wires their
 * clicks, and can later clear those fields again. inject looks up each view by id, casts it to its
 * widget type and stores it. Each of the five buttons gets a debouncing click handler, with the
 * solid and hollow variants of positive and negative routed to the same press method. reset nulls
 * all eight fields.
 */
package com.dorveza.dravevan.popups;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class FeaturePopUpDialog$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, FeaturePopUpDialog target, Object source)
  {
    // findRequiredView throws if the id is absent from source; the quoted text only names the
    // binding in that error.
    target.titleView = ((TextView)finder.findRequiredView(source, R.id.tv_title, "field 'mFeatureTitle'"));
    target.textView = ((TextView)finder.findRequiredView(source, R.id.tv_text, "field 'mFeatureText'"));
    target.imageView = ((ImageView)finder.findRequiredView(source, R.id.iv_feature, "field 'mFeatureImage'"));
    // The same local view is reused for each button: the field receives the cast button, and the
    // listener is attached to that very same view.
    View view = finder.findRequiredView(source, R.id.btn_positive, "field 'mFeaturePositiveButton' and method 'positiveButtonPressed'");
    target.positiveButton = ((Button)view);
    view.setOnClickListener(new FeaturePopUpDialog$$ViewInjector$1(target));
    view = finder.findRequiredView(source, R.id.btn_neutral, "field 'mFeatureNeutralButton' and method 'neutralButtonPressed'");
    target.neutralButton = ((Button)view);
    view.setOnClickListener(new FeaturePopUpDialog$$ViewInjector$2(target));
    view = finder.findRequiredView(source, R.id.btn_negative, "field 'mFeatureNegativeButton' and method 'negativeButtonPressed'");
    target.negativeButton = ((Button)view);
    view.setOnClickListener(new FeaturePopUpDialog$$ViewInjector$3(target));
    view = finder.findRequiredView(source, R.id.btn_positive_hollow, "field 'mFeaturePositiveHollowBtn' and method 'positiveButtonPressed'");
    target.positiveHollowButton = ((Button)view);
    view.setOnClickListener(new FeaturePopUpDialog$$ViewInjector$4(target));
    view = finder.findRequiredView(source, R.id.btn_negative_hollow, "field 'mFeatureNegativeHollowBtn' and method 'negativeButtonPressed'");
    target.negativeHollowButton = ((Button)view);
    view.setOnClickListener(new FeaturePopUpDialog$$ViewInjector$5(target));
  }
  
  public static void reset(FeaturePopUpDialog target)
  {
    target.titleView = null;
    target.textView = null;
    target.imageView = null;
    target.positiveButton = null;
    target.neutralButton = null;
    target.negativeButton = null;
    target.positiveHollowButton = null;
    target.negativeHollowButton = null;
  }
}
