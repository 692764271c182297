package com.dorveza.dravevan.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.ionicframework.mychef720363.R;

/**
 * The Christmas wish form: sends the typed wish for the order in the "order_id" argument, then
 * marks the wish as submitted, tells the listener and offers to share the wish.
 */
public class SendToSantaDialog extends DialogFragment {

    public interface WishSubmittedListener {
        void onWishSubmitted();
    }

    protected EditText wishInput;
    protected Button sendButton;
    private WishSubmittedListener wishSubmittedListener;

    public void setWishSubmittedListener(WishSubmittedListener listener) {
        this.wishSubmittedListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_send_to_santa, null);
        builder.setView(dialogView);
        wishInput = (EditText) dialogView.findViewById(R.id.et_wish);
        sendButton = (Button) dialogView.findViewById(R.id.btn_send_wish);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWish();
            }
        });
        return builder.create();
    }

    final void sendWish() {
        // The trimmed text is both sent and shared. Text made only of whitespace sends nothing.
        final String wish = wishInput.getText().toString().trim();
        if (TextUtils.isEmpty(wish)) {
            return;
        }
        // Blocks a second send while this one is on its way.
        sendButton.setEnabled(false);
        // Without arguments the wish is sent with a null order id.
        String orderId = getArguments() != null ? getArguments().getString("order_id") : null;
        ApiClient.create(getActivity(), new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onApiCallComplete(ApiClient.ApiCallResult result) {
                // The reply can arrive after the dialog has left its activity. In that case
                // nothing is touched.
                if (getActivity() == null) {
                    return;
                }
                if (result.isSuccess()) {
                    // The flag is written before the listener runs, so the listener already sees
                    // the wish as submitted.
                    SharedPreferencesManager.setWishSubmitted(getActivity(), true);
                    if (wishSubmittedListener != null) {
                        wishSubmittedListener.onWishSubmitted();
                    }
                    ChristmasShareDialog shareDialog = new ChristmasShareDialog();
                    Bundle args = new Bundle();
                    args.putString("wish", wish);
                    shareDialog.setArguments(args);
                    // Shown before dismiss, while this fragment is still attached and still has
                    // its fragment manager.
                    shareDialog.show(getFragmentManager(), "christmas_share");
                    dismiss();
                } else {
                    // Sending is allowed again only after a failure. A success closes the dialog.
                    sendButton.setEnabled(true);
                    // The server's message is preferred; without one, the generic internet error
                    // is shown.
                    Toast.makeText(getActivity(), result.errorMessage != null ? result.errorMessage
                            : getString(R.string.txt_internet_issue), Toast.LENGTH_SHORT).show();
                }
            }
        }).call(ApiClient.ApiType.PostWish, orderId, wish, "christmas");
    }
}
