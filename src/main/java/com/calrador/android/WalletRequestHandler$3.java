package com.calrador.android;

import android.content.DialogInterface;

class WalletRequestHandler$3 implements DialogInterface.OnClickListener {

	final WalletRequestHandler handler;
	/**
	 * Set once at construction; decides whether OK leaves the screen or only closes the dialog.
	 */
	private final boolean finishOnOk;
	private final String errorCode;
	private final String errorMessage;
	
	WalletRequestHandler$3(final WalletRequestHandler handler, final boolean finishOnOk,
			final String errorCode, final String errorMessage) {
		
		super();
		this.handler = handler;
		this.finishOnOk = finishOnOk;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		  if (finishOnOk) {
			   Services.returnToPaymentOptions(handler.intent, errorCode, errorMessage,handler.activity);
		   }
	   }
}
