package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

/**
 * Asks for the buyer's email and mobile number when the request's are missing or not valid, and
 * returns them (RESULT_OK with "email" and "cell"); back cancels.
 */
public class GetUserDetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_get_userdetails);
		Utils.setHeaderTitle(this, "Your Details");
		final EditText editEmail = (EditText) findViewById(R.id.editEmail);
		final EditText editPhone = (EditText) findViewById(R.id.editPhone);
		// The request's values are shown for correction; null extras leave the fields empty.
		editEmail.setText(getIntent().getStringExtra("email"));
		editPhone.setText(getIntent().getStringExtra("cell"));
		findViewById(R.id.btnGetDetailsOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are trimmed before the checks and are returned trimmed.
				String email = editEmail.getText().toString().trim();
				String cell = editPhone.getText().toString().trim();
				// Email is checked first, so only one error shows at a time.
				if (!Utils.isValidEmail(email)) {
					editEmail.setError("Please enter a valid email id");
					editEmail.requestFocus();
				} else if (!Utils.isValidPhone(cell)) {
					editPhone.setError("Please enter a valid 10 digit mobile number");
					editPhone.requestFocus();
				} else {
					// Only this path sets a result; back leaves RESULT_CANCELED with no data.
					Intent data = new Intent();
					data.putExtra("email", email);
					data.putExtra("cell", cell);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
	}
}
