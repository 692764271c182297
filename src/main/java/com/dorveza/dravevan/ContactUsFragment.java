package com.dorveza.dravevan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.helpers.HelpshiftHelper;
import com.ionicframework.mychef720363.R;

/**
 * The drawer's contact screen: its button opens the support chat.
 */
public class ContactUsFragment extends ActionBarFragment {

    /**
     * One config per fragment, filled in onCreateView before the bar is drawn from it.
     */
    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        view.findViewById(R.id.btn_chat_with_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpshiftHelper.openChat(mainActivity);
            }
        });
        // The menu icon opens the drawer instead of going back.
        actionBarConfig.setNavigationIcon(R.drawable.menu);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.openDrawer();
            }
        });
        actionBarConfig.setTitle(R.string.title_nav_chat_with_us);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The drawer can be swiped open only while this screen is resumed.
        mainActivity.unlockDrawer();
    }

    @Override
    public void onPause() {
        // Locks the drawer again before pausing, so a screen opened on top does not inherit an
        // open drawer gesture.
        mainActivity.lockDrawer();
        super.onPause();
    }

    @Override
    public String getScreenName() {
        return ScreenNames.contactUsScreen;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }
}
