/*
 * Wraps the Parse SDK for push setup and channel management. initParse sets the log level by build
 * type, initializes Parse and saves a sender id on the current installation if it has none. The
 * subscribe and unsubscribe helpers run in the background and read the installation's "channels"
 * list to decide what to change. User channels are named from a single id: "user_<id>" and
 * "user_<id>_order_feedback".
 */
package com.dorveza.dravevan.parse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorveza.dravevan.Configuration;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.OrderFeedbackDialogActivity;
import com.dorveza.dravevan.helpers.LogHelper;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import java.util.List;

public class ParseHelper {
	
	public static void initParse(Context context, Intent intent){
		
		LogHelper.debug("ParseHelper", "Initializing Parse");
		
		// Production builds silence Parse logging entirely; every other build logs verbosely.
		if(Configuration.isProductionBuild()){
			Parse.setLogLevel(Parse.LOG_LEVEL_NONE);			
		} else {
			Parse.setLogLevel(Parse.LOG_LEVEL_VERBOSE);
		}
		
		Parse.initialize(context, 
				"YOUR_PARSE_APPLICATION_ID", 
				"YOUR_PARSE_CLIENT_KEY");
		
		// The sender id is written only when the installation lacks one, so repeated calls do not
		// re-save; the save result is not acted on.
		if(ParseInstallation.getCurrentInstallation().get("GCMSenderId") == null){
			ParseInstallation
				.getCurrentInstallation()
				.put("GCMSenderId", "YOUR_GCM_SENDER_ID");
			ParseInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {			
				@Override
				public void done(ParseException e) {
				}
			});
		}
	}
	
	public static void subscribeToChannel(
			Context context, String name, 
			Class<? extends Activity> classz){
		
		// Already-subscribed names are skipped; a name the SDK rejects with
		// IllegalArgumentException is logged and not retried.
		if(!isSubscribedToChannel(context, name)){
			LogHelper.debug("ParseHelper", "Subscribing to channel : " + name);

			try {
				ParsePush.subscribeInBackground(name);
			} catch (IllegalArgumentException iae) {
				iae.printStackTrace();

				LogHelper.debug("ParseHelper", "Cannot subscribe due to : " + iae.getMessage());
			}
		}
	}
	
	public static void unsubscribeFromChannel(
			Context context, String name){
		
		LogHelper.debug("ParseHelper", "UnSubscribing from channel : " + name);

		try {
			ParsePush.unsubscribeInBackground(name);
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
		}
	}
	
	/**
	 * The second subscription runs only after the unsubscribe has completed without error, which
	 * keeps the two changes in order; on failure oldName is not subscribed.
	 */
	public static void unsubscribeFromChannelWithCallback(
			final Context context, final String name,
			final String oldName, final Class<? extends Activity> classz){
		
		LogHelper.debug("ParseHelper", "Unsubscribing from channel : " + name);

		try {
			ParsePush.unsubscribeInBackground(name, new SaveCallback() {
				@Override
				public void done(ParseException e) {
					
					if(e == null) {
						subscribeToChannel(context, oldName, classz);
					} else {
						LogHelper.info("ParseHelper", "Unsubscription failed due to: " + e.getMessage());
					}
				}
			});
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
		}
	}
	
	/**
	 * Subscribes to the user channel and the user's order feedback channel.
	 */
	public static void subscribeUserChannels(Context context, String sessionToken) {
		// With an id of 42 this subscribes "user_42" and "user_42_order_feedback"; callers in the
		// receiver pass the user id.
		subscribeToChannel(context, 
				"user_" + sessionToken, 
				MainActivity.class);
		
		subscribeToChannel(context, 
				"user_" + sessionToken
				 + "_order_feedback", 
				OrderFeedbackDialogActivity.class);
	}

	/**
	 * Unsubscribes from the user channel and the user's order feedback channel, where subscribed.
	 */
	public static void unsubscribeUserChannels(Context context, String sessionToken) {
		String userChannel = "user_" + sessionToken;
		String feedbackChannel = "user_" + sessionToken
				 + "_order_feedback";
		
		// Each channel is checked against the installation's list first, so only channels
		// currently listed are unsubscribed.
		if(isSubscribedToChannel(context, userChannel))
			unsubscribeFromChannel(context, userChannel);
		
		if(isSubscribedToChannel(context, feedbackChannel))
			unsubscribeFromChannel(context, feedbackChannel);
	}
	
	public static List<String> getSubscribedChannels(){
		// Returns the installation's cached "channels" list; callers treat null or an empty list
		// as no subscriptions.
		return ParseInstallation
				.getCurrentInstallation()
				.getList("channels");
	}
	
	private static boolean isSubscribedToChannel(Context context, 
			String check){
		List<String> channels = getSubscribedChannels();
		
		if(channels != null && channels.size() > 0){
			LogHelper.info("ParseHelper", " " + channels);
			if(channels.contains(check)){
				return true;
			}
		}
		
		return false;
	}
	
	public static void unsubscribeChannelsExcept(Context context, List<String> exceptions){
		List<String> channels = getSubscribedChannels();
		
		if(channels != null && channels.size() > 0){
			
			// With exceptions [" Order"], "user_7_order_feedback" is kept because its lowercase
			// form contains "order", while "global" is unsubscribed; a null or empty exception
			// list unsubscribes every channel.
			for (int i = 0; i < channels.size(); i++) {
				
				// A channel is unsubscribed once when it contains none of the exceptions, ignoring
				// case and surrounding spaces.
				if(exceptions != null && exceptions.size() > 0){					
					boolean matched = false;
					for (String ex : exceptions) {
						if(channels.get(i).toLowerCase()
								.trim().contains(ex.trim().toLowerCase())){
							matched = true;
						}
					}
					if(!matched){
						unsubscribeFromChannel(context, channels.get(i) + "");
					}
				} else {
					unsubscribeFromChannel(context, channels.get(i) + "");
				}
			}
		}
	}
	
	public static boolean isOrderNotificationType(String type){
		
		// Exact, case-sensitive comparison against the three order collapse keys; any other value,
		// including "delivered_by_3pl", returns false.
		if(		type.equals("order_status_change") 
			|| 	type.equals("order_feedback") 
			||	type.equals("order_experience")
		){
			return true;
		}
		
		return false;
	}
	

}
