/*
 * Fetches the merchant's enabled payment options in the background and applies them to the
 * selector's static flags. onPreExecute opens a progress dialog, and the background step returns
 * the raw GET response. On the UI thread, each two-letter code found in the response sets a flag
 * and adds to the count. checkPaymentMethod may then narrow these to the requested option. If it
 * accepts, the payment intent is built, and the options are rendered either after saved cards load
 * or directly. A null or empty response closes the flow with the no-internet result.
 */
package com.calrador.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

class PaymentOptionsSelector$EnabledPaymentOptionsGetter extends AsyncTask
{
    PaymentOptionsSelector$EnabledPaymentOptionsGetter(PaymentOptionsSelector paymentoptionsselector)
    {
        super();
        selector = paymentoptionsselector;
    }

    @Override
    protected Object doInBackground(Object... aobj)
    {
        return fetchEnabledOptions((View[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        handleEnabledOptions((String)obj);
    }

    @Override
    protected void onPreExecute()
    {
        // Kept in a field so the saved-cards listener can dismiss it later.
        progressDialog = ProgressDialog.show(selector, null, "Establishing a secure connection...", true);
    }

    protected String fetchEnabledOptions(View aview[])
    {
        String resultToReturn = null;

        String merchantId = CalraDorRequestHandler.merchantId;
        String mode = CalraDorRequestHandler.mode;
        String host = Constants.getBaseUrl(mode);
        // For base B and merchant id M1 this gives B +
        // "merchantTxn.do?action=getEnabledOptionsList&mid=M1".
        String path = (new StringBuilder(String.valueOf(host))).append("merchantTxn.do?action=getEnabledOptionsList&mid=").append(merchantId).toString();
        Utils.log((new StringBuilder("GET PAYMENT OPT |")).append(path).append("|").toString());
        resultToReturn  = Services.restRawQuery(path);

        return resultToReturn;
    }

    protected void handleEnabledOptions(String result)
    {
    	Utils.log((new StringBuilder("GET PAYMENT OPT ")).append(result).toString());
        // The count is reset so that each code found adds one; a response containing "cc" and "nb"
        // yields 2.
        PaymentOptionsSelector.enabledOptionCount = 0;
        if(result != null && result.length() > 0)
        {
            // These are plain substring tests on the whole response, so each code counts at most
            // once however often it appears.
            if(result.contains("mw"))
            {
                PaymentOptionsSelector.mobikwikEnabled = true;
                PaymentOptionsSelector.enabledOptionCount++;
            }
            if(result.contains("sc"))
            {
                PaymentOptionsSelector.savedCardEnabled = true;
                // Also asks for a saved-cards fetch once the options are accepted.
                PaymentOptionsSelector.savedCardsRequired = true;
                PaymentOptionsSelector.enabledOptionCount++;
            }
            if(result.contains("cc"))
            {
                PaymentOptionsSelector.creditCardEnabled = true;
                PaymentOptionsSelector.enabledOptionCount++;
            }
            if(result.contains("dc"))
            {
                PaymentOptionsSelector.debitCardEnabled = true;
                PaymentOptionsSelector.enabledOptionCount++;
            }
            if(result.contains("nb"))
            {
                PaymentOptionsSelector.netbankingEnabled = true;
                PaymentOptionsSelector.enabledOptionCount++;
            }
            
            // On rejection checkPaymentMethod has already returned the error result, so only the
            // dialog is dismissed here.
            boolean paymentMethod = selector.checkPaymentMethod();
            
            if(paymentMethod)
            	selector.buildPaymentIntent();
            else
            {
                if(progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                return;
            }
            // The dialog stays open until the saved-cards listener dismisses it and renders.
            if(PaymentOptionsSelector.savedCardsRequired)
            {
                PaymentOptionsSelector$EnabledPaymentOptionsGetter$1 l = 
                	new PaymentOptionsSelector$EnabledPaymentOptionsGetter$1(this);
                new GetSavedCards(selector, CalraDorRequestHandler.merchantId, CalraDorRequestHandler.email, l).execute(new Void[0]);
            } else
            if(progressDialog != null && progressDialog.isShowing())
            {
                // Rendering happens only inside this branch, that is, only while the dialog is
                // still showing.
                progressDialog.dismiss();
                selector.renderPaymentOptions(true);
            }
        } else
        {
            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // An empty or missing response is treated as a network failure, with status 98.
            Services.returnToPaymentOptions(selector.getIntent(), "98", "User Internet Not Working", selector);
        }
    }

    final PaymentOptionsSelector selector;
    ProgressDialog progressDialog;

}
