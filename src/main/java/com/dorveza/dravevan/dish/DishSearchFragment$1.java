/*
 * Item click listener set on the dish search list; its onItemClick takes no action.
 */
package com.dorveza.dravevan.dish;

import android.view.View;
import android.widget.AdapterView;

class DishSearchFragment$1
    implements AdapterView.OnItemClickListener
{

    final DishSearchFragment fragment;

    DishSearchFragment$1(DishSearchFragment fragment1)
    {
        super();
        fragment = fragment1;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
    }
}
