/*
 * Shows a title-less dialog listing an adapter's items and passes taps to the caller's listener,
 * which closes it with dismissIfShowing. The content view is set before ButterKnife binds
 * listView, since the list is looked up in that content. The fragment builds a new dialog over the
 * same adapter on each click.
 */
package com.dorveza.dravevan.offers;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

public class InteractiveOfferItemListDialog
{

    protected ListView listView;

    private Context context;
    private Dialog dialog;

    public InteractiveOfferItemListDialog(Context context, BaseAdapter adapter, AdapterView.OnItemClickListener itemClickListener)
    {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_interactive_offer_item_list);
        dialog.setCancelable(true);
        // The back key closes it; a touch outside does not.
        dialog.setCanceledOnTouchOutside(false);
        ButterKnife.inject(this,dialog);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);


    }
    public void dismissIfShowing()
    {
        if(dialog!=null && dialog.isShowing())
            dialog.dismiss();
    }

    public void show()
    {
        // Calling show while it is open closes and reopens it.
        if(dialog!=null){

            dialog.dismiss();
            dialog.show();

        }
    }


}
