/*
 * Click listener on the go-to-dishes button that calls the dialog's onClickGoToDishes; the
 * debouncing base class ignores rapid repeat taps.
 */
package com.dorveza.dravevan.dish;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class IntroducingDishesDialog$$ViewInjector$2 extends DebouncingOnClickListener {

    final IntroducingDishesDialog dialog;

    IntroducingDishesDialog$$ViewInjector$2(IntroducingDishesDialog dialog1)
    {
        super();
        dialog = dialog1;
    }

    @Override
    public void doClick(View view)
    {
        dialog.onClickGoToDishes();
    }
}
