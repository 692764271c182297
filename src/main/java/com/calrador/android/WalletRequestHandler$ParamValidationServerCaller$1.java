/*
 * OK-button listener for the connection-error dialog shown when parameter validation gets no
 * reply. It returns to payment options with code 98 and a no-internet message, using the handler
 * it reaches through the caller.
 */
package com.calrador.android;

import android.content.DialogInterface;

class WalletRequestHandler$ParamValidationServerCaller$1 implements
		DialogInterface.OnClickListener {
	
	private final WalletRequestHandler$ParamValidationServerCaller caller;

	WalletRequestHandler$ParamValidationServerCaller$1(final WalletRequestHandler$ParamValidationServerCaller caller) {
		
		super();
		this.caller = caller;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		com.calrador.android.Services.returnToPaymentOptions(caller.handler.intent,
				"98",
				"User Internet Not Working",caller.handler.activity);
	}
}
