package com.dorveza.dravevan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.AppUtils;
import com.ionicframework.mychef720363.R;

/**
 * Changes the signed-in user's name and email. The same checks as on the contact details screen
 * apply; the phone number is not editable here.
 */
public class EditProfileFragment extends ActionBarFragment {

    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    private EditText nameInput;
    private EditText emailInput;
    private View saveButton;
    private ProgressBar progressBar;

    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        nameInput = (EditText) view.findViewById(R.id.et_profile_name);
        emailInput = (EditText) view.findViewById(R.id.et_profile_email);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_saving_profile);
        saveButton = view.findViewById(R.id.btn_save_profile);

        // With no signed-in user both fields stay empty, and the checks below reject an empty
        // name.
        User user = SessionManager.getInstance().getUser();
        if (user != null) {
            nameInput.setText(user.name);
            emailInput.setText(user.email);
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });

        actionBarConfig.setNavigationIcon(R.drawable.back);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });
        actionBarConfig.setTitle(R.string.title_my_profile);
        return view;
    }

    private void saveProfile() {
        final String name = nameInput.getText().toString().trim();
        final String email = emailInput.getText().toString().trim();
        // The name must be non-empty after trimming and hold only letters and whitespace. "Anna
        // Marie" passes, "Anne-Marie" fails.
        if (name.equals("") || !name.matches("^[a-zA-Z\\s]*$")) {
            nameInput.setError(getString(R.string.err_invalid_name));
            return;
        }
        if (!email.matches("\\b[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}\\b")) {
            emailInput.setError(getString(R.string.err_invalid_email));
            return;
        }
        // Disabled until the answer comes, so one tap sends one request.
        saveButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.create(mainActivity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                // The answer may come after the screen was removed. Its views and getString are
                // not used then.
                if (!isAdded()) {
                    return;
                }
                saveButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                if (result.isSuccess()) {
                    // The stored user changes only after the server has accepted the new name and
                    // email.
                    SessionManager sessionManager = SessionManager.getInstance();
                    User user = sessionManager.getUser();
                    user.name = name;
                    user.email = email;
                    sessionManager.saveUser(user, null, true);
                    mainActivity.onBackPressed();
                } else {
                    // Every failed answer shows the same connection message.
                    AppUtils.showToast(mainActivity, getString(R.string.err_could_not_connect_to_server), true);
                }
            }
        }).call(ApiClient.ApiType.EditProfile, mainActivity, name, email);
    }

    @Override
    public String getScreenName() {
        return ScreenNames.editProfileScreen;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }
}
