package com.calrador.android;

import android.content.DialogInterface;

/**
 * Confirms the no-connection alert for the OTP request and leaves with code 98.
 */
class WalletRequestHandler$4 implements DialogInterface.OnClickListener {

	final WalletRequestHandler handler;
	
	WalletRequestHandler$4(final WalletRequestHandler handler) {
		super();
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		   Services.returnToPaymentOptions(handler.intent,
				   "98",
				   "User Internet Not Working", handler.activity);
	   }
}
