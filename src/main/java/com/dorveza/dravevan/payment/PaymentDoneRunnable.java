/*
 * Runs on the main thread. It stores the payment response in the fragment's wallet before
 * dismissing the dialog.
 */
package com.dorveza.dravevan.payment;

class PaymentDoneRunnable implements Runnable {
    final PaymentDoneBridge owner;
    final String response;

    PaymentDoneRunnable(PaymentDoneBridge owner, String response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        owner.fragment.getFreechargeWallet().setResponse(response);
        owner.fragment.dismiss();
    }
}
