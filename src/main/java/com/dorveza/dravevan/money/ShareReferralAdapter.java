/*
 * Shows a list of ShareOptionInfo entries as rows of icon and app name. The constructor's list is
 * passed to ArrayAdapter and also kept in shareOptions, which getCount, getItem and getView read.
 * getView inflates a row only when no recycled view is given, attaches a ViewHolder to it through
 * its tag, and reuses that holder when the view comes back.
 */
package com.dorveza.dravevan.money;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ionicframework.mychef720363.R;

import java.util.List;

/**
 * Adapter for the list of referral share options.
 */

public class ShareReferralAdapter extends ArrayAdapter {

    Context context;
    List<ShareOptionInfo> shareOptions;


    /**
     * Items must be ShareOptionInfo, since getShareOption returns them as that type.
     */
    public ShareReferralAdapter(Context context, int resourceId, List shareOptions) {
        super(context, resourceId, shareOptions);

        this.context = context;
        this.shareOptions = shareOptions;
    }

    @Override
    public int getCount() {
        return shareOptions.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the share options at the index
        return getShareOption(i);
    }

    public ShareOptionInfo getShareOption(int position) {
        return shareOptions.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the View that will be shown.
        ShareOptionInfo shareOption = getShareOption(position);

        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_share_referral_option, null);
            holder = new ViewHolder(this, convertView);
            // Storing the holder in the tag lets the else branch fetch it back when this view is
            // recycled.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both views are set on every call, since a recycled row still shows the previous option.
        holder.icon.setImageDrawable(shareOption.getIcon());
        holder.appName.setText(shareOption.getName());

        return convertView;
    }

    /**
     * View holder for a share option row.
     */
    static class ViewHolder {

        ImageView icon;
        TextView appName;

        final ShareReferralAdapter adapter;
        public ViewHolder(ShareReferralAdapter adapter, View view) {
            this.adapter = adapter;
            // Fills icon and appName from the row view.
            ButterKnife.inject(this, view);
        }
    }
}
