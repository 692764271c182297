/*
 * Cancels the current transaction on the server in the background, then closes the payment flow
 * with the given result intent. onPreExecute shows a progress dialog on the selector when the
 * network is up; otherwise it sets noNetwork, so the background step skips the request and returns
 * null. The background step posts a cancelTxn action with the wallet user's token. onPostExecute
 * dismisses the dialog, copies any server status onto the intent, and then hands the intent to
 * closeSdkFor.
 */
package com.calrador.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

class PaymentOptionsSelector$1 extends AsyncTask
{
    /**
     * Set on the UI thread in onPreExecute, which AsyncTask runs before doInBackground, so
     * requestCancel sees it before deciding whether to post.
     */
    boolean noNetwork;

    PaymentOptionsSelector$1(PaymentOptionsSelector selector, Intent intent)
    {
        super();
        this.selector = selector;
        this.intent = intent;
    }

    @Override
    protected Object doInBackground(Object... aobj)
    {
        return requestCancel((Void[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        handleCancelResponse((String)obj);
    }

    @Override
    protected void onPreExecute()
    {
        if(Network.isAvailable(selector))
            selector.progressDialog = ProgressDialog.show(selector, "", "Processing...", true);
        else
            noNetwork = true;
    }

    protected String requestCancel(Void avoid[])
    {
        String s = null;
        if(noNetwork)
            return null;
        String token = Services.getToken(WalletRequestHandler.userEmail, selector);
        BasicNameValuePair nameValuePair = new BasicNameValuePair("action", "cancelTxn");
        BasicNameValuePair nameValuePair1 = new BasicNameValuePair("token", token);
        s = ServerCallHelper.postAuthRequest(CalraDorRequestHandler.mode, nameValuePair, nameValuePair1);
        return s;
    }

    protected void handleCancelResponse(String response)
    {
        // The dialog is null when onPreExecute found no network, so it is checked before
        // dismissing.
        if(selector.progressDialog != null && selector.progressDialog.isShowing())
            selector.progressDialog.dismiss();
        try
        {
        	// A null response keeps the cancel status and message that cancelTransaction already
        	// put on the intent; non-empty server values replace them.
        	if(response != null)
            {
        		ServerCallResponse sr = ServerCallHelper.parseServerResponse(response);
        		String statusCode = sr.getStatuscode();
        		String statusMessage = sr.getBody().getStatusmessage();
        		if(!Utils.isEmpty(statusCode))
        			intent.putExtra("statuscode", statusCode);
        		if(!Utils.isEmpty(statusMessage))
        			intent.putExtra("statusmessage", statusMessage);
        	}
        } catch (Exception ex) {
            // A parse failure is logged, and the intent keeps whatever extras were set before the
            // failure.
            ex.printStackTrace();
        }
        // Runs whether or not the server call succeeded.
        PaymentOptionsSelector.closeSdkFor(selector, intent);
    }

    final PaymentOptionsSelector selector;
    private final Intent intent;

}
