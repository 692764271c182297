/*
 * Connects a ContactDetailsFragment to its inflated layout. inject finds each required view in
 * source, stores it in the matching target field and attaches listeners that forward to the
 * target's handlers, and reset clears those fields. The name, email and phone inputs route
 * keyboard editor actions to onNameEditorAction, onEmailEditorAction and onPhoneEditorAction, and
 * a tap on the terms layout calls toggleTnc. inject has to run before the target reads any of
 * these fields.
 */
package com.dorveza.dravevan.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomEditTextAutoCompleteTextView;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

public class ContactDetailsFragment$$ViewInjector {
  /**
   * Each findRequiredView call fails when the id is absent from source, and the quoted text names
   * the binding in that failure. The listeners hold target, so they keep calling its handlers for
   * as long as the views live.
   */
  public static void inject(ButterKnife.Finder finder, final ContactDetailsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_name_input, "field 'mNameText' and method 'onNameAction'");
    target.nameInput = (CustomEditText) view;
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(
          TextView p0,
          int p1,
          KeyEvent p2
        ) {
          // The handler's boolean goes straight back to the framework: true marks the action
          // consumed, and false lets the default editor action run.
          return target.onNameEditorAction(p0, p1, p2);
        }
      });
    view = finder.findRequiredView(source, R.id.login_email_input, "field 'mEmailText' and method 'onEmailAction'");
    target.emailInput = (CustomEditTextAutoCompleteTextView) view;
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(
          TextView p0,
          int p1,
          KeyEvent p2
        ) {
          return target.onEmailEditorAction(p0, p1, p2);
        }
      });
    view = finder.findRequiredView(source, R.id.login_phone_input, "field 'mPhoneText' and method 'onPhoneAction'");
    target.phoneInput = (CustomEditText) view;
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(
          TextView p0,
          int p1,
          KeyEvent p2
        ) {
          return target.onPhoneEditorAction(p0, p1, p2);
        }
      });
    target.phoneInputLabel = (CustomTextView) finder.findRequiredView(source, R.id.login_phone_input_label, "field 'mPhoneTextLabel'");
    target.tncCheckbox = (CheckBox) finder.findRequiredView(source, R.id.tnc_checkbox, "field 'mTnCCheckbox'");
    target.termsTextView = (TextView) finder.findRequiredView(source, R.id.login_terms_part1, "field 'mLoginTermsTV'");
    view = finder.findRequiredView(source, R.id.tnc_layout, "method 'toggleTnCCheckbox'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toggleTnc();
        }
      });
  }

  /**
   * Only the field references are cleared; the listeners set by inject stay attached to the views.
   */
  public static void reset(ContactDetailsFragment target) {
    target.nameInput = null;
    target.emailInput = null;
    target.phoneInput = null;
    target.phoneInputLabel = null;
    target.tncCheckbox = null;
    target.termsTextView = null;
  }
}
