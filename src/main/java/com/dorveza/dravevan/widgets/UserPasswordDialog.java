/*
 * Asks the signed-in user for a password in a custom dialog and verifies it through CitrusHelper
 * sign-in. The constructor builds the dialog and wires the proceed button into a reactive chain
 * that finds which identifier the account is bound to, signs in with it and the typed password,
 * and pushes each outcome into resultSubject. Callers subscribe to resultObservable() and call
 * show(); the subject completes after a successful verification or when cancel is pressed. Errors
 * are shown inline, and the chain keeps listening so the user can retry.
 */
package com.dorveza.dravevan.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.payment.CitrusHelper;
import com.ionicframework.mychef720363.R;

import rx.Observable;
import rx.android.view.OnClickEvent;
import rx.android.view.ViewObservable;
import rx.android.widget.OnTextChangeEvent;
import rx.android.widget.WidgetObservable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class UserPasswordDialog {
    Activity activity;
    private Button proceedButton;
    Button proceedDisabledButton;
    private Button cancelButton;
    CustomEditText passwordInput;
    /**
     * Shared by the sign-in chain and the cancel button; emits true or false per attempt and
     * completes on success or cancel, after which further values are dropped.
     */
    PublishSubject<Boolean> resultSubject = PublishSubject.create();
    ProgressBar progressBar;
    TextView errorText;
    LinearLayout errorLayout;
    /**
     * Applied by show(); nothing in this class changes it from true.
     */
    private boolean cancelable = true;
    private Dialog dialog;

    public UserPasswordDialog(Activity activity) {
        this.activity = activity;
        dialog = new CustomDialogBox(this.activity);
        dialog.setContentView(R.layout.dialog_user_password);

        proceedButton = (Button) dialog.findViewById(R.id.btn_proceed);
        proceedDisabledButton = (Button) dialog.findViewById(R.id.btn_proceed_disabled);
        passwordInput = (CustomEditText) dialog.findViewById(R.id.et_password);
        cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
        progressBar = (ProgressBar) dialog.findViewById(R.id.pb_verifying_password);
        errorText = (TextView) dialog.findViewById(R.id.tv_password_error);
        errorLayout = (LinearLayout) dialog.findViewById(R.id.ll_password_error);

        passwordInput.setTypeface(FontCache.getBodyRegular(activity));

        ViewObservable.clicks(proceedButton)
                .doOnNext(new Action1<OnClickEvent>() {
                    @Override
                    public void call(OnClickEvent onClickEvent) {
                        // Each proceed click first shows the disabled copy of the button and the
                        // progress bar, which stay visible until the attempt ends.
                        proceedDisabledButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                })
                .flatMap(new Func1<OnClickEvent, Observable<String>>() {
                    @Override
                    public Observable<String> call(OnClickEvent onClickEvent) {
                        // The user is read at click time, so a session user must exist when
                        // proceed is pressed.
                        final User user = SessionManager.getInstance().getUser();

                        return CitrusHelper.getBindType(user.email, user.phoneNumber)
                                .map(new Func1<CitrusHelper.BindType, String>() {
                                    @Override
                                    public String call(CitrusHelper.BindType bindType) {
                                        // Signs in with the phone number when the account is bound
                                        // to a number and with the email otherwise.
                                        return bindType.equals(CitrusHelper.BindType.NUMBER) ?
                                                user.phoneNumber : user.email;
                                    }
                                });
                    }
                })
                .flatMap(new Func1<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(String bindValue) {
                        // The password is read from the field at the moment of this attempt, not
                        // when the dialog was built.
                        return CitrusHelper
                                .signIn(bindValue, passwordInput.getText().toString());
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error in the chain, whether from the bind-type lookup or the sign-in
                        // call, is reported as a connection error and the busy state is cleared.
                        errorLayout.setVisibility(View.VISIBLE);
                        errorText.setText(activity.getResources()
                                .getString(R.string.err_no_internet_connection));
                        progressBar.setVisibility(View.GONE);
                        proceedDisabledButton.setVisibility(View.GONE);
                    }
                })
                // Listens to the proceed button again, so the user can retry after an error.
                .retry()
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean verified) {
                        // Each result is forwarded, including false; only true ends the stream, so
                        // a failed attempt leaves the dialog ready for another click.
                        resultSubject.onNext(verified);
                        if (verified) {
                            resultSubject.onCompleted();
                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                            // The helper's static credentialsFailed flag separates a wrong
                            // password from other failures that returned false.
                            if (CitrusHelper.credentialsFailed) {
                                errorText.setText(activity.getString(R.string.err_password_invalid));
                                passwordInput.showError();
                            } else {
                                errorText.setText(activity.getResources()
                                        .getString(R.string.err_no_internet_connection));
                            }
                        }
                        proceedDisabledButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completes without a value and does not close the dialog; closing it is left to
                // the subscriber.
                resultSubject.onCompleted();
            }
        });
        WidgetObservable.text(passwordInput)
                .subscribe(new Action1<OnTextChangeEvent>() {
                    @Override
                    public void call(OnTextChangeEvent onTextChangeEvent) {
                        // Typing hides the error but keeps its space in the layout.
                        errorLayout.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * An observable that emits the verification result
     *
     * @return
     */
    public Observable<Boolean> resultObservable() {
        // Exposed as a plain Observable so callers can subscribe but cannot push values into the
        // subject.
        return resultSubject.asObservable();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void show() {
        if (dialog != null) {
            // Cancelable is applied on every show, before the dialog appears.
            dialog.setCancelable(cancelable);
            dialog.show();
        }
    }

}
