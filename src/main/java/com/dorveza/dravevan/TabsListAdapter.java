/*
 * Feeds a list of home-page tabs into a list view, drawing each row with an icon and a name. How a
 * row looks depends on whether the owning fragment reports that tab as selected and on whether the
 * tab is active. Inactive tabs are drawn greyed and are reported as disabled, so the list does not
 * treat them as clickable. Selection is compared by object identity against
 * fragment.getSelectedTab().
 */
package com.dorveza.dravevan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.helpers.LogHelper;
import com.ionicframework.mychef720363.R;

import java.util.List;

public class TabsListAdapter extends BaseAdapter {

	private Context context;
	private TabsFragment fragment;

	private List<HomePageTabHelper.Tab> tabs;

	public TabsListAdapter(MainActivity context, List<HomePageTabHelper.Tab> items, TabsFragment fragment) {
		this.context = context;
		this.fragment = fragment;
		this.tabs = items;
	}


	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Object getItem(int position) {
		return getTab(position);
	}

	public HomePageTabHelper.Tab getTab(int position) {
		return tabs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogHelper.debug(getClass().getCanonicalName(), "Drawing Position: " + position);

		LayoutInflater inflater = LayoutInflater.from(context);
		HomePageTabHelper.Tab tab = getTab(position);

		// A new row is inflated on every call, so no state from a previously drawn row carries
		// over.
		View rowView = inflater.inflate(R.layout.row_home_page_tab, parent, false);

		TextView tv_tabName = (TextView) rowView.findViewById(R.id.tv_tab_name);
		TextView tv_tabStatus = (TextView) rowView.findViewById(R.id.tv_tab_status);

		ImageView ic_tab = (ImageView) rowView.findViewById(R.id.iv_tab_icon);

		int iconId = getTabIcon(tab);
		if(iconId > 0)
			ic_tab.setImageDrawable(context.getResources().getDrawable(iconId));

		tv_tabName.setText(tab.getName());

		// Colour priority: an inactive tab gets gray 3 whether or not it is selected; an active
		// tab gets the key colour when selected and gray 2 otherwise.
		if(isTabEnabled(tab)){
			rowView.setEnabled(true);
			if(fragment.getSelectedTab() == tab){
				tv_tabName.setTextColor(context.getResources().getColor(R.color.app_key_color));
			}else{
				tv_tabName.setTextColor(context.getResources().getColor(R.color.app_text_gray_2));
			}
		}else{
			rowView.setEnabled(false);
			tv_tabName.setTextColor(context.getResources().getColor(R.color.app_text_gray_3));
		}

		return rowView;
	}


	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

		@Override
	public boolean isEnabled(int position) {

		// Row enablement follows the tab's active flag, matching the greyed drawing in getView.
		return isTabEnabled(getTab(position));
	}


	private int getTabIcon(HomePageTabHelper.Tab tab) {
		int iconId = R.drawable.ic_homemadeunselected; //Default

		// Type names match case-insensitively; for example, a tab of type "dishes" that is active
		// but not selected gets dishes_tab_icon_unselected.
		if(tab.getType().equalsIgnoreCase("DISHES")) {
			if(fragment.getSelectedTab() == tab){
				iconId = R.drawable.dishes_tab_icon_selected;
			}else if(tab.isActive()){
				iconId = R.drawable.dishes_tab_icon_unselected;
			}else{
				iconId = R.drawable.dishes_tab_icon_disabled;
			}
		}else if(tab.getType().equalsIgnoreCase("RESTAURANTS")){
			if(fragment.getSelectedTab() == tab){

				iconId = R.drawable.restaurant_tab_icon_selected;
			}else if(tab.isActive()){
				iconId = R.drawable.restaurant_tab_icon_unselected;
			}else{
				iconId = R.drawable.restaurant_tab_icon_disabled;

			}
		}else {

			// Any other type gets the homemade selected icon only when it is selected; otherwise,
			// active or not, it keeps the default icon set above.
			if(fragment.getSelectedTab() == tab){
				iconId = R.drawable.ic_homemadeselected;
			}else if(tab.isActive()) {

			}

		}



		return iconId;
	}

	public boolean isTabEnabled(HomePageTabHelper.Tab tab) {

		return tab.isActive();
	}
}
