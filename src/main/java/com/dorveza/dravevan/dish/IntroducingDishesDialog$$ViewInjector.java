/*
 * Attaches click listeners to the dismiss and go-to-dishes buttons found in source, routing them
 * to the dialog's handlers. reset is empty because inject keeps no views in fields.
 */
package com.dorveza.dravevan.dish;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class IntroducingDishesDialog$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, IntroducingDishesDialog target, Object source)
    {
        finder.<android.view.View>findRequiredView(source, R.id.button_dismiss, "method 'onClickDismiss'")
                .setOnClickListener(new IntroducingDishesDialog$$ViewInjector$1(target));
        finder.<android.view.View>findRequiredView(source, R.id.button_go_to_dishes, "method 'onClickGoToDishes'")
                .setOnClickListener(new IntroducingDishesDialog$$ViewInjector$2(target));
    }

    public static void reset(IntroducingDishesDialog target)
    {
    }

}
