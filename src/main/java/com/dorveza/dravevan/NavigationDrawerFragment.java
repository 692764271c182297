/*
 * Builds the app's side navigation menu and turns row taps into screen changes. onCreateView fills
 * a list of seven NavigationResource rows and binds it to the list view. A tap closes the drawer
 * and then, a little later, calls selectItem, which checks the row and hands its resource to the
 * host through NavigationDrawerCallbacks. The host must implement that interface, must be a
 * MainActivity for the terms and privacy links, and must call setUp with its DrawerLayout before
 * configuration changes or menu items reach the drawer toggle. The checked position survives
 * recreation through the saved-instance bundle.
 */
package com.dorveza.dravevan;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseActivity.FragmentTransactionAnimationType;
import com.dorveza.dravevan.WebViewFragment.WebPageUrl;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.money.ReferralsFragment;
import com.dorveza.dravevan.money.DraveVanWalletFragment;
import com.dorveza.dravevan.notification.MyNotificationsFragment;
import com.dorveza.dravevan.order.MyOrdersFragment;
import com.ionicframework.mychef720363.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerFragment extends Fragment {
	
	private static final String SELECTED_NAVIGATION_DRAWER_POSITION = "selected_navigation_drawer_position";
	
	/**
	 * Set by the view injector in onCreateView and null before that.
	 */
	protected ListView drawerListView;
	
	/**
	 * Row order defines the positions used by selectItem, selectItemByTitle and both find methods.
	 */
	List<NavigationResource> resources = new ArrayList<NavigationResource>();
	
	/**
	 * Reached through the injector's click listener; it casts the host to MainActivity and opens
	 * the terms page sliding in from the right.
	 */
	@SuppressWarnings("unused")
	public void onTermsClicked(TextView termsTextView) {
		((MainActivity) getActivity()).showFragment(WebViewFragment.newInstance(WebPageUrl.TERMS_PAGE),
				FragmentTransactionAnimationType.FROM_RIGHT, true);
	}
	
	@SuppressWarnings("unused")
	public void onPrivacyClicked(TextView privacyTextView) {
		((MainActivity) getActivity()).showFragment(WebViewFragment.newInstance(WebPageUrl.PRIVACY_PAGE),
				FragmentTransactionAnimationType.FROM_RIGHT, true);
	}

	private NavigationDrawerCallbacks callbacks;
	ActionBarDrawerToggle drawerToggle;
	NavigationDrawerAdapter adapter;
	DrawerLayout drawerLayout;
	View drawerView;
	FrameLayout contentFrame;
	/**
	 * Last position chosen or restored from the bundle; 0, the Home row, by default.
	 */
	private int selectedPosition = 0;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			selectedPosition = savedInstanceState.getInt(SELECTED_NAVIGATION_DRAWER_POSITION);
		}
	}

	@Override
	public void onActivityCreated(final Bundle onCreateSavedInstanceState) {
		super.onActivityCreated(onCreateSavedInstanceState);
		// Without this, onOptionsItemSelected is not called, and the toggle never sees the home
		// icon tap.
		setHasOptionsMenu(true);
	}
	
	/**
	 * Needs onCreateView to have run, because it uses the adapter and the filled rows, and
	 * position must be within the list. Only titleRes and fragmentClass change; the plain title
	 * used by selectItemByTitle keeps its old value.
	 */
	public void updateResource(int position, int titleRes, Class<? extends BaseFragment> fragmentClass){
		resources.get(position).titleRes = titleRes;
		resources.get(position).fragmentClass = fragmentClass;
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * One drawer row: titleRes and iconRes are resource ids shown by the adapter, fragmentClass is
	 * the screen handed to the host, and title is the plain text that selectItemByTitle matches.
	 */
	public class NavigationResource{
		public NavigationResource(int titleRes, int iconRes, Class fragmentClass, String title) {
			this.titleRes = titleRes;
			this.iconRes = iconRes;
			this.fragmentClass = fragmentClass;
			this.title = title;  
		}
		public int titleRes;
		public int iconRes;
		public Class<? extends BaseFragment> fragmentClass;
		public String title;
		
		public String getTitle(){ return this.title; }
		public Class<? extends BaseFragment> getFragmentClass(){ return this.fragmentClass; }
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		
		ButterKnife.inject(this, view);
		

		drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            	// The close waits 100 ms on Lollipop and later and is posted at once on older
            	// versions, while selection always follows at 200 ms. On Lollipop, the drawer
            	// therefore starts closing 100 ms before the callback swaps the screen.
            	int delay = 0;
            	if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP))
            		delay = 100;
            	 drawerListView.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         // drawerLayout stays null until setUp runs, and until then the close is
                         // skipped.
                         if (drawerLayout != null) {
                             drawerLayout.closeDrawer(drawerView);
                         }
                     }
                 }, delay);
            	Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	selectItem(position);
                    }
                }, 200);
            }
        });
		
		// Positions follow this order: Home 0, My Orders 1, Notifications 2, Wallet 3, Free Meal
		// 4, Profile 5, Contact Us 6.
		resources.add(new NavigationResource(R.string.title_nav_home, R.drawable.selector_new_order, HomePageFragment.class, "Home"));
		resources.add(new NavigationResource(R.string.title_nav_my_orders, R.drawable.selector_my_order, MyOrdersFragment.class, "My Orders"));
		resources.add(new NavigationResource(R.string.title_nav_notifications, R.drawable.selector_notifications, MyNotificationsFragment.class, "Notifications"));
		resources.add(new NavigationResource(R.string.title_nav_dravevan_wallet, R.drawable.selector_credits, DraveVanWalletFragment.class, "Wallet"));
		resources.add(new NavigationResource(R.string.title_nav_referrals, R.drawable.selector_referrals, ReferralsFragment.class, "Free Meal"));
		resources.add(new NavigationResource(R.string.title_nav_profile, R.drawable.selector_user, MyProfileFragment.class, "Profile"));
		resources.add(new NavigationResource(R.string.title_nav_chat_with_us, R.drawable.selector_chat_with_us, ContactUsFragment.class, "Contact Us"));

		adapter = new NavigationDrawerAdapter(getActivity(), R.layout.drawer_list_item, resources);
		drawerListView.setAdapter(adapter);
		// Re-checks the position restored in onCreate.
		drawerListView.setItemChecked(selectedPosition, true);

		return view;
	}

	public boolean isDrawerOpen() {
		return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
	}

	/**
	 * Needs an attached fragment, since it looks views up in the activity. Call it before
	 * onConfigurationChanged or onOptionsItemSelected, which use drawerToggle without a null
	 * check.
	 */
	public void setUp(int drawerViewResourceId, DrawerLayout drawerLayout) {

		drawerView = getActivity().findViewById(drawerViewResourceId);
		this.drawerLayout = drawerLayout;
		contentFrame = (FrameLayout) getActivity().findViewById(R.id.content_main);

		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		 drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

		        @Override
		        public void onDrawerClosed(final View drawerView) {
		            super.onDrawerClosed(drawerView);
		            // The drawer can finish animating after the fragment is detached, when
		            // getActivity would be null. Invalidating the menu lets the activity rebuild
		            // it for the new drawer state.
		            if (isAdded()) {
		                getActivity().supportInvalidateOptionsMenu();
		            }
		        }

		        @Override
		        public void onDrawerOpened(final View drawerView) {
		            super.onDrawerOpened(drawerView);
		            if (isAdded()) {
		                getActivity().supportInvalidateOptionsMenu();
		            }
		        }

				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {
					super.onDrawerSlide(drawerView, slideOffset);
				}
				

		    };
		    // Posting defers syncState until the layout's queued work has run, so the toggle icon
		    // matches whether the drawer is already open.
		    this.drawerLayout.post(new Runnable() {
		        @Override
		        public void run() {
		            drawerToggle.syncState();
		        }
		    });

		this.drawerLayout.setDrawerListener(drawerToggle);
	}

	public void selectItem(int position) {

		if (drawerListView != null) {
			// A position equal to the row count leaves selectedPosition alone and re-checks the
			// stored row; any other position becomes the new selection.
			if (position != resources.size()) {
				selectedPosition = position;
				drawerListView.setItemChecked(position, true);
			}
			else{
				drawerListView.setItemChecked(selectedPosition, true);
			}
		}

		// The callback is skipped while detached or before the list has an adapter; otherwise the
		// adapter's item at position goes to the host.
		if (callbacks != null && drawerListView != null && drawerListView.getAdapter() != null){ 
				NavigationResource item = ((NavigationResource)drawerListView.getAdapter().getItem(position));
			callbacks.onNavigationDrawerItemSelected(item);
		}
	}
	
	/**
	 * The title must match exactly, including case, and an unknown title selects nothing. For
	 * "Wallet", the loop stops at index 3 and selectItem(3) runs.
	 */
	public void selectItemByTitle(String title){
		int index = -1;
		for (NavigationResource resource : resources) {
			if (resource.getTitle().equals(title)) {
				index = resources.indexOf(resource);
				break;
			}
		}
		
		if (index >= 0) {
			selectItem(index);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Rethrows with a message that names the required interface.
			callbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Once this is null, a delayed selectItem after detaching skips the callback.
		callbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(SELECTED_NAVIGATION_DRAWER_POSITION, selectedPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home icon tap to open or close the drawer; other items fall
		// through to the superclass.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		// Redraws the rows on every resume, so titles changed by updateResource appear; the
		// adapter must already be set by onCreateView.
		adapter.notifyDataSetChanged();
		super.onResume();
	}
	
	/**
	 * Returns the first row whose fragment class equals the argument, or -1;
	 * MyOrdersFragment.class gives 1.
	 */
	public int findPositionByFragment(Class fragmentClass){
		int index=0;
		for (NavigationResource resource : resources) {
			if(resource.fragmentClass.equals(fragmentClass)){
				return index;
			}
			index++;
		}
		return -1;
	}
        
    /**
     * Matches the title string resource id. Unlike findPositionByFragment, a miss returns 0, the
     * Home row, not -1.
     */
    public int findPositionById(int id){
    	int size = resources.size();
    	for(int index=0; index<size; index++){
    		if(resources.get(index).titleRes == id)
    			return index;
    	}
    	return 0;
    }

	/**
	 * The host activity implements this, which onAttach checks, and receives each row chosen in
	 * selectItem.
	 */
	public static interface NavigationDrawerCallbacks {

		void onNavigationDrawerItemSelected(NavigationResource resource);
	}

}
