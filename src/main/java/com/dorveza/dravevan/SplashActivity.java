/*
 * Shows a randomly chosen splash image with a slow pan-and-zoom animation, then after a fixed
 * delay opens MainActivity and finishes itself. onCreate posts the delayed navigation plus a
 * marker message, and onPause cancels both. onResume navigates at once whenever the marker is
 * gone, so a splash that was paused and then resumed skips the rest of the wait.
 */
package com.dorveza.dravevan;

import static android.os.Build.VERSION_CODES.LOLLIPOP;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.helpers.AppUtils;
import com.ionicframework.mychef720363.R;

import java.util.Random;

public class SplashActivity extends Activity {

	/**
	 * Delay in milliseconds before the automatic navigation on a first, uninterrupted launch.
	 */
	private static int splashDelayMillis = 3000;

	KenBurnsView kenBurnsView;

	private Handler handler;
	private Runnable navigateRunnable;

	@TargetApi(LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AnalyticsHelper.leaveBreadcrumb(getClass().getSimpleName() + " onCreate");

		super.onCreate(savedInstanceState);

		if (AppUtils.isSdkAtLeast(LOLLIPOP)) {
			Window window = getWindow();
			window.setStatusBarColor(getResources().getColor(R.color.app_black));
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_splash);

		kenBurnsView = (KenBurnsView) findViewById(R.id.kbv_splash_image);

		kenBurnsView.setImageResource(pickRandomSplashImage());

		// Each random pan-and-zoom transition lasts 8000 ms at constant speed.
		RandomTransitionGenerator animation = new RandomTransitionGenerator(8000, new LinearInterpolator());
		kenBurnsView.setTransitionGenerator(animation);

		TextView tv_server = (TextView) findViewById(R.id.server_name);

		if (!Configuration.isProductionBuild()) {
			tv_server.setVisibility(View.VISIBLE);
			tv_server.setText("PRODUCTION".toString());
		}

		handler = new Handler();

		navigateRunnable = new Runnable() {
			@Override
			public void run() {
				Intent intentNavigate;

				intentNavigate  = new Intent(SplashActivity.this, MainActivity.class);

				startActivity(intentNavigate);
				// finish removes the splash from the back stack, so Back from MainActivity does
				// not return here.
				finish();
			}
		};

		handler.postDelayed(navigateRunnable, splashDelayMillis);

		// marker message: while it is pending, onResume does not navigate right away
		handler.sendEmptyMessage(1);

	}

	int pickRandomSplashImage() {
		int ret;
		int noOfImages = 4;
		Random ran = new Random();
		// nextInt(4) yields 0 to 3; for example, 2 picks splash_launcher_3, and 3 falls through to
		// the default branch.
		switch (ran.nextInt(noOfImages)) {
			case 0:
				ret = R.drawable.splash_launcher_1;
				break;
			case 1:
				ret = R.drawable.splash_launcher_2;
				break;
			case 2:
				ret = R.drawable.splash_launcher_3;
				break;
			default:
				ret = R.drawable.splash_launcher_4;
				break;
		}
		return ret;
	}

	@Override
	protected void onPause() {
		AnalyticsHelper.leaveBreadcrumb(getClass().getSimpleName() + " onPause");
		kenBurnsView.pause();
		// Cancelling both the navigation and the marker means the next onResume finds no marker
		// and navigates immediately rather than restarting the delay.
		handler.removeCallbacks(navigateRunnable);
		handler.removeMessages(1);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.leaveBreadcrumb(getClass().getSimpleName() + " onResume");
		if (!handler.hasMessages(1)) {
			navigateRunnable.run();
		}
	}

	@Override
	protected void onDestroy() {
		AnalyticsHelper.leaveBreadcrumb(getClass().getSimpleName() + " onDestroy");

		// Drops the view's image so the splash drawable is not held after the activity is gone.
		kenBurnsView.setImageResource(0);
		kenBurnsView.setImageDrawable(null);

		super.onDestroy();
	}
}
