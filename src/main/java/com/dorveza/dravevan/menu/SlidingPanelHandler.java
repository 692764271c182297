package com.dorveza.dravevan.menu;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.ionicframework.mychef720363.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * This class controls the footer part of the app.
 * Handles expanding, collapsing events
 */
public class SlidingPanelHandler {

	/**
	 * One static panel is shared by every caller; each method below needs setUp to have run first,
	 * or the panel is null.
	 */
	private static SlidingUpPanelLayout panel;

	/**
	 * This method needs to be called and passed with all relevant components for
	 * initializing the footer.
	 * @param activity The main activity
	 * @param rootView The current view used
	 */
	public static void setUp(final MainActivity activity, final View rootView) {
		// Each call replaces the panel, so only the last set-up layout is controlled.
		panel = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
		RelativeLayout drawerHandleLayout = (RelativeLayout) rootView.findViewById(R.id.drawer_handle_layout);
		// This is the same view as the one looked up just above.
		View drawerHandleView = rootView.findViewById(R.id.drawer_handle_layout);

		// set the view that triggers expanding and contracting
		panel.setDragView(drawerHandleView);

		panel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

			@Override
			public void onPanelSlide(View panel, float slideOffset) {
			}

			@Override
			public void onPanelExpanded(View panel) {
				AnalyticsData analyticsData = new AnalyticsData("Cart Opened", AnalyticsTool.MIXPANEL);
				AnalyticsData analyticsData2 = new AnalyticsData("Opened Cart", AnalyticsTool.KALEIDOSCOPE);
				AnalyticsHelper.dispatchEvent(activity, analyticsData);
				AnalyticsHelper.dispatchEvent(activity, analyticsData2);
			}

			@Override
			public void onPanelCollapsed(View panel) {
				// Moves the cart list selection to the first item after the header
				ListView cartItemsListView = (ListView) rootView.findViewById(R.id.cart_items_listview);
				// Brings the cart list back to its first item after the header.
				cartItemsListView.setSelectionAfterHeaderView();
			}

			@Override
			public void onPanelAnchored(View panel) {
			}

			@Override
			public void onPanelHidden(View panel) {

			}
		});
	}

	/**
	 * Expands the footer
	 */
	public static void expand() {
		panel.hidePanel();
	}

	/**
	 * Collapses the footer
	 */
	public static void collapse() {
		panel.showPanel();
	}

	/**
	 * Collapses (if footer is currently expanded)
	 * @return  true, if footer was expanded and has now been collapsed, false otherwise
	 */
	public static boolean collapseIfExpanded() {
		if (panel.isPanelExpanded()) {
			panel.collapsePanel();
			return true;
		}
		return false;
	}

	/**
	 * Change whether the element can be dragged or not
	 * @param enabled  true, if footer should be draggable, false otherwise
	 */
	public static void setEnabled(boolean enabled) {
		panel.setEnabled(enabled);
	}

	/**
	 * Expands (if footer is currently collapsed)
	 * @return true, if footer was collapsed and has now been expanded, false otherwise
	 */
	public static boolean expandIfCollapsed() {
		if (!panel.isPanelExpanded()) {
			panel.expandPanel();
			return true;
		}
		return false;
	}

	/**
	 * Check if footer is currently expanded.
	 * @return  true, if footer is expanded, false otherwise
	 */
	public static boolean isExpanded() {
		return panel.isPanelExpanded();
	}
}
