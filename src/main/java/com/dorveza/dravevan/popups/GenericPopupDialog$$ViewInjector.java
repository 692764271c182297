/*
 * Binds the generic popup's title, text, image and two buttons from the dialog's content into the
 * dialog object's fields, and attaches a debouncing click handler to each button. reset nulls the
 * five fields again. Each lookup throws if the id is missing from the layout.
 */
package com.dorveza.dravevan.popups;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class GenericPopupDialog$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, GenericPopupDialog target, Object source)
  {
    target.titleView = ((TextView)finder.findRequiredView(source, R.id.tv_title, "field 'mFeatureTitle'"));
    target.textView = ((TextView)finder.findRequiredView(source, R.id.tv_text, "field 'mFeatureText'"));
    target.imageView = ((ImageView)finder.findRequiredView(source, R.id.iv_feature, "field 'mFeatureImage'"));
    // The view is cast to Button for the field, and the listener is set on that same view object.
    View view = finder.findRequiredView(source, R.id.btn_positive, "field 'mFeaturePositiveButton' and method 'positiveButtonPressed'");
    target.positiveButton = ((Button)view);
    view.setOnClickListener(new GenericPopupDialog$$ViewInjector$1(target));
    view = finder.findRequiredView(source, R.id.btn_negative, "field 'mFeatureNegativeButton' and method 'negativeButtonPressed'");
    target.negativeButton = ((Button)view);
    view.setOnClickListener(new GenericPopupDialog$$ViewInjector$2(target));
  }
  
  public static void reset(GenericPopupDialog target)
  {
    target.titleView = null;
    target.textView = null;
    target.imageView = null;
    target.positiveButton = null;
    target.negativeButton = null;
  }
}
