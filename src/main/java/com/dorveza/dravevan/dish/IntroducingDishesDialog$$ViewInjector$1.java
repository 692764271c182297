/*
 * Click listener on the dismiss button that calls the dialog's onClickDismiss; the debouncing base
 * class ignores rapid repeat taps.
 */
package com.dorveza.dravevan.dish;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class IntroducingDishesDialog$$ViewInjector$1 extends DebouncingOnClickListener {

    final IntroducingDishesDialog dialog;

    IntroducingDishesDialog$$ViewInjector$1(IntroducingDishesDialog dialog1)
    {
        super();
        dialog = dialog1;
    }

    @Override
    public void doClick(View view)
    {
        dialog.onClickDismiss();
    }
}
