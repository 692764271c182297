/*
 * Collects a name, email and phone number and checks them against fixed patterns. Once the terms
 * checkbox is ticked, it sends a login request, stores the result in SessionManager and lets the
 * parent LoginFragment move on to SMS verification. onCreateView binds the views through
 * ButterKnife, installs the phone watcher and email suggestions, builds the action bar whose
 * button starts submission, and turns the terms text into two tappable links. Field values are
 * written to the session user after submission, when a terms link is opened, and in onPause once a
 * user object exists, and onResume loads them back into the inputs.
 */
package com.dorveza.dravevan.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.BaseActivity.FragmentTransactionAnimationType;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.WebViewFragment;
import com.dorveza.dravevan.WebViewFragment.WebPageUrl;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.ApiClient.ApiType;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.PermissionsHelper;
import com.dorveza.dravevan.parse.ParseHelper;
import com.dorveza.dravevan.payment.CitrusHelper;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomEditTextAutoCompleteTextView;
import com.dorveza.dravevan.widgets.CustomProgressDialog;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.Arrays;

import rx.functions.Action1;

public class ContactDetailsFragment extends ActionBarFragment implements ActionBarProvider {

    /**
     * Bound by ButterKnife.inject in onCreateView; they are null before that and after the
     * injector's reset.
     */
    protected CustomEditText nameInput;
    protected CustomEditTextAutoCompleteTextView emailInput;
    protected CustomEditText phoneInput;
    protected CustomTextView phoneInputLabel;
    protected CheckBox tncCheckbox;
    protected TextView termsTextView;

    private final String tag = "ContactDetailsFragment";

    protected CustomProgressDialog progressDialog;

    /**
     * Set from the login response inside the callback in submitContactDetails.
     */
    boolean isVerified;
    SharedPreferences prefs;

    SessionManager sessionManager;

    String authToken;

    /**
     * Null until onResume finds a session user or saveContactDetails creates one; onPause saves
     * the inputs only when it is non-null.
     */
    private User user;

    /**
     * Built by setupActionBar during onCreateView and handed out by getActionBarConfig, which
     * therefore returns null before the view exists.
     */
    private ActionBarConfig actionBarConfig;
    private View actionBarView;
    private Button actionBarButton;

    public ContactDetailsFragment() {

    }

    /**
     * Runs on the keyboard's Next key for the name field; any other action returns false so the
     * default handling continues. Invalid input returns true, so the default Next handling does
     * not run.
     */
    protected boolean onNameEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            String name = nameInput.getEditableText().toString().trim();
            // The empty check is needed because the pattern's * also matches an empty string. Only
            // letters and whitespace are allowed: "Ann Lee" passes, while "Ann2" or "Anne-Marie"
            // fails.
            if (name.equals("") || !name.matches("^[a-zA-Z\\s]*$")) {
                showMessage(R.string.txt_enter_valid_name);
                nameInput.showError();
                handled = true;
            } else {
                emailInput.requestFocus();
            }
        }
        return handled;
    }

    protected boolean onEmailEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only Done is handled, and it is always reported as consumed, valid or not. A valid
        // address goes straight to submitContactDetails, which checks every field again.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            handled = true;
            String email = emailInput.getEditableText().toString().trim();
            if (!email.matches("\\b[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}\\b")) {
                showMessage(R.string.txt_enter_valid_email);
                emailInput.showError();
            } else {
                submitContactDetails();
            }
        }
        return handled;
    }

    protected boolean onPhoneEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            String phone = phoneInput.getEditableText().toString().trim();
            // Exactly ten digits and nothing else: "9876543210" passes, while "98765 43210" and
            // "12345" fail.
            if (!phone.matches("^[0-9]{10}$")) {
                showMessage(R.string.txt_enter_valid_phone_number);
                phoneInput.showError();
                // The label is recoloured as well; the phone watcher restores its normal colour on
                // the next edit.
                phoneInputLabel.setErrorColor();
                handled = true;
            } else {
                emailInput.requestFocus();
            }
        }
        return handled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Main Layout
        View root = inflater.inflate(R.layout.fragment_contact_details, container, false);

        prefs = mainActivity.getSharedPreferences("HopsQuickPref", Context.MODE_MULTI_PROCESS
                         );
        // This must run before anything below, since setupEmailAccounts, nameInput.requestFocus
        // and the terms text all use the bound fields.
        ButterKnife.inject(this, root);

        AppseeHelper.registerView(root);

        progressDialog = new CustomProgressDialog(mainActivity);
        progressDialog.setMessage("Signing in");
        progressDialog.setCancelable(false);

        sessionManager = SessionManager.getInstance();

        setupEmailAccounts();

        nameInput.requestFocus();

        setupActionBar(inflater);

        // Span bounds come from searching the resource text. The terms link covers exactly the 20
        // characters of "Terms and Conditions", while the privacy link starts at "Privacy Policy"
        // and runs to the end of the text, so any characters after that phrase belong to the link
        // too. Each link also gets a colour span over the same range.
        String s = getResources().getString(R.string.txt_accept_terms_and_condition);
        SpannableString spannableString = new SpannableString(s);
        int ppStartIdx = s.indexOf("Privacy Policy");
        int ppEndIdx = s.length();
        int tnStartIdx = s.indexOf("Terms and Conditions");
        int tnEndIdx = tnStartIdx + "Terms and Conditions".length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((LoginFragment) getParentFragment()).replaceFragment(
                        WebViewFragment.newInstance(
                                WebPageUrl.TERMS_PAGE),
                        true,
                        FragmentTransactionAnimationType.FROM_BOTTOM);
                // The typed fields are written to the session user before the page opens, so
                // onResume can load them again on return.
                saveContactDetails();
            }
        }, tnStartIdx, tnEndIdx, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_key_color)),
                tnStartIdx, tnEndIdx, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((LoginFragment) getParentFragment()).replaceFragment(
                        WebViewFragment.newInstance(
                                WebPageUrl.PRIVACY_PAGE),
                        true,
                        FragmentTransactionAnimationType.FROM_BOTTOM);
                saveContactDetails();
            }
        }, ppStartIdx, ppEndIdx, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_key_color)),
                ppStartIdx, ppEndIdx, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        termsTextView.setText(spannableString);
        // Without this movement method the ClickableSpans would not receive taps.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        return root;
    }

    /**
     * Only builds the config: the back icon calls the activity's back handling, and the right
     * button starts submission. The host reads the result through getActionBarConfig.
     */
    void setupActionBar(LayoutInflater inflater) {
        actionBarConfig = new ActionBarConfig();
        actionBarConfig.setNavigationIcon(R.drawable.back);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });
        actionBarView = inflater.inflate(R.layout.include_actionbar_right_button, null);
        actionBarButton = (Button) actionBarView.findViewById(R.id.btn_action_bar);
        actionBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsData analyticsData = new AnalyticsData("Requested Profile Verification", AnalyticsTool.MIXPANEL);
                AnalyticsData analyticsData2 = new AnalyticsData("Filled Contact Details", AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(mainActivity, analyticsData);
                AnalyticsHelper.dispatchEvent(mainActivity, analyticsData2);
                // The verification start time is handed to the parent LoginFragment before
                // submitting, so it is recorded even when validation then fails and no request is
                // sent.
                long verificationStartTime = AppUtils.getServerTimeMillis();
                ((LoginFragment) getParentFragment()).setVerificationStartTime(verificationStartTime);
                submitContactDetails();
            }
        });
        actionBarConfig.setTitle(R.string.title_contact_details);
        actionBarConfig.setRightView(actionBarView);
    }

    /**
     * Besides the email suggestions, this also installs the phone watcher. The suggestion list is
     * filled from the device's accounts of the com.google type.
     */
    public void setupEmailAccounts() {
        phoneInput.addTextChangedListener(new TextWatcher() {

            // previousText holds the field's content before the current edit. ignoreChange marks
            // the setText made by this watcher, so that the before-callback it triggers does not
            // overwrite previousText.
            private boolean ignoreChange;
            private String previousText;

            // Rejects a leading zero by restoring the previous text
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneInputLabel.setTextColor(getResources().getColor(R.color.c_edit_text));
                // Example: with "98" shown, typing 0 at the front gives "098"; the text is reset
                // to "98" and the cursor placed after its first character. Any edit that leaves a
                // leading 0, pasting included, is undone this way.
                if (s.length() > 0 && String.valueOf(s.charAt(0)).equals("0")) {
                    ignoreChange = true;
                    phoneInput.setText(previousText);
                    if (previousText.length() > 0) {
                        phoneInput.setSelection(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The setText in onTextChanged calls this again; that call only clears the flag,
                // so the saved previous text stays unchanged.
                if (ignoreChange) {
                    ignoreChange = false;
                } else if (s.length() == 0) {
                    previousText = "";
                } else {
                    previousText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ArrayList<Account> accounts = new ArrayList<Account>(
                Arrays.asList(AccountManager.get(mainActivity).getAccountsByType("com.google")));
        ArrayList<String> stringArray = new ArrayList<>();
        for (Account a : accounts) {
            stringArray.add(a.name);
        }
        ArrayAdapter<String> adapter
                = new ArrayAdapter<>(mainActivity,
                android.R.layout.select_dialog_item, stringArray);
        // With no accounts the field gets no adapter. Otherwise suggestions appear after the first
        // typed character.
        if (stringArray.size() > 0) {
            emailInput.setAdapter(adapter);
            emailInput.setThreshold(1);
        }
    }

    @Override
    public void onResume() {
        mainActivity.refreshActionBar();
        user = sessionManager.getUser();
        if (user != null) {
            nameInput.setText(user.name);
            emailInput.setText(user.email);
            phoneInput.setText(user.phoneNumber);
        }
        // The saved state is applied before the listener is attached, so restoring it does not
        // write back to the session. Attaching on each resume replaces the earlier listener
        // instead of adding a second one.
        if (sessionManager.isTnCChecked()) {
            tncCheckbox.setChecked(true);
        }
        tncCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sessionManager.setTnCChecked(isChecked);
            }
        });

        // The keyboard request is posted to run 50 ms later, after onResume has returned, instead
        // of immediately.
        nameInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(nameInput, 0);
            }
        }, 50);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Saves only when a user object exists. It then writes the three inputs as they are, empty
        // ones included, into a new User rather than the field.
        if (user != null) {
            User user = new User();
            user.name = nameInput.getText().toString();
            user.email = emailInput.getText().toString();
            user.phoneNumber = phoneInput.getText().toString();
            sessionManager.saveUser(user, null, false);
            LogHelper.debug(tag,"Saved Contact Details: " + user.toString());
        }
        super.onPause();
    }

    protected void toggleTnc() {
        tncCheckbox.toggle();
    }

    /**
     * Lets the parent choose the SMS step from the session's waiting-for-verification flag; the
     * parent must be a LoginFragment for the cast to work.
     */
    public void goToNextStep() {
        ((LoginFragment) getParentFragment()).
                showVerifySmsFragment(sessionManager.isWaitingForVerification());
    }

    /**
     * Returns false without checking the fields when PermissionsHelper.checkPermission fails for
     * request code 101. Otherwise it hides the keyboard and validates the name, phone, email and
     * terms checkbox. On success it saves the user, shows the progress dialog and starts the login
     * call. A return of true means the request was started, not that it succeeded.
     */
    final boolean submitContactDetails() {
        if (!PermissionsHelper.checkPermission(mainActivity,
                101)) {
            return false;
        }

        final String name = nameInput.getEditableText().toString().trim();
        final String email = emailInput.getEditableText().toString().trim();
        final String phone = phoneInput.getEditableText().toString().trim();

        //hide keyboard
        mainActivity.hideKeyboard();

        //Make api call
        if (!name.equals("") && name.matches("^[a-zA-Z\\s]*$")
                && phone.matches("^[0-9]{10}$")
                && email.matches("\\b[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}\\b")
                && tncCheckbox.isChecked()) {
            // Saved to the session before the request, so the typed values persist even if the
            // call fails.
            final User user = new User();
            user.name = name;
            user.email = email;
            user.phoneNumber = phone;
            sessionManager.saveUser(user, null, false);
            LogHelper.debug(tag,"Saved Contact Details: " + user.toString());

            progressDialog.show();

            final ApiClient client = ApiClient.create(mainActivity, new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onApiCallComplete(ApiClient.ApiCallResult result) {
                    progressDialog.dismiss();
                    if (result.isSuccess()) {
                        // The result is read as five values in order: token, user id, new-user
                        // flag, verified flag and SMS login id. A shorter array or other types
                        // would throw here.
                        Object[] resultData = (Object[]) result.getData();
                        authToken = (String) resultData[0];
                        String userId = (String) resultData[1];
                        LogHelper.debug("ContactDetail", userId);
                        boolean isNewUser = (Boolean) resultData[2];
                        isVerified = (Boolean) resultData[3];
                        String smsLoginId = (String) resultData[4];

                        // With a token, the handler leaves the channel named from the SMS login
                        // id; for example, id 42 gives "user_sms_login_42".
                        if (authToken != null) {
                            String previousChannel = "user_sms_login_" + smsLoginId;
                            ParseHelper.unsubscribeFromChannelWithCallback(mainActivity, "user_nil", previousChannel, MainActivity.class);
                        }

                        // Existing users are saved again with their server id and a true flag; new
                        // users keep the entry saved before the call.
                        if (!isNewUser) {
                            sessionManager.saveUser(user, userId, true);
                        }
                        sessionManager.saveSession(authToken, userId, isNewUser, isVerified, smsLoginId);
                        saveContactDetails();


                        // Navigation happens only while the fragment is resumed. A response that
                        // arrives after onPause still saves the session but does not move on.
                        if (isResumed()) {
                            goToNextStep();
                        }
                    } else {
                        if (result.errorMessage != null) {
                            showMessage(result.errorMessage);
                        } else {
                            showMessage("Unknown error has occurred");
                        }
                    }
                }
            });

            // The login request waits for CitrusHelper.init to emit and is sent on each emission,
            // whatever the Boolean says.
            CitrusHelper.init(email, phone).subscribe(new Action1<Boolean>() {
              @Override
               public void call(Boolean isInitialized) {
                  client.call(ApiType.Login, name, phone, email,
                          AppUtils.getAndroidId(mainActivity), mainActivity);
                       }
                });
            return true;
        } else if (!name.equals("") && name.matches("^[a-zA-Z\\s]*$")) {
            if (!phone.matches("^[0-9]{10}$")) {
                showMessage(R.string.txt_enter_valid_phone_number);
                phoneInput.showError();
                phoneInputLabel.setErrorColor();
            } else if (!email.matches("\\b[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}\\b")) {
                showMessage(R.string.txt_enter_valid_email);
                emailInput.showError();
            } else if (!tncCheckbox.isChecked()) {
                showMessage(R.string.toast_to_accept_terms_and_condition);
            }
        } else {
            showMessage(R.string.txt_enter_valid_name);
            nameInput.showError();
        }
        return false;
    }

    /**
     * An Integer is treated as a string resource id; anything else must be a String, or the cast
     * throws.
     */
    public void showMessage(Object msg) {
        if (msg instanceof Integer) {
            msg = getResources().getString((Integer) msg);
        }
        AppUtils.showToast(mainActivity, (String) msg, false);
    }

    /**
     * Does nothing while the name is empty, and creates the user here if none was loaded. Email
     * and phone are copied only when non-empty, so a blank field keeps the value already on the
     * user.
     */
    final void saveContactDetails() {
        if (nameInput.getText().toString() != null && nameInput.getText().toString().length() > 0) {
            if (user == null)
                user = new User();
            user.name = nameInput.getText().toString();
            if (emailInput.getText().toString() != null && emailInput.getText().toString().length() > 0)
                user.email = emailInput.getText().toString();
            if (phoneInput.getText().toString() != null && phoneInput.getText().toString().length() > 0)
                user.phoneNumber = phoneInput.getText().toString();
            sessionManager.saveUser(user, null, false);
        }
    }
    @Override
    public String getScreenName() {
        return ScreenNames.contactDetailsScreen;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }
}
