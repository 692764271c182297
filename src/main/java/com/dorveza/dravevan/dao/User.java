/*
 * Carries a user's name, email and phone number, read from and written to JSON.
 */
package com.dorveza.dravevan.dao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User {
	public String name;
	public String email;
	public String phoneNumber;

	public static User fromJson(JSONObject userObj) {
		User newUser = new User();
		
		try {
			if(userObj.has("name")) {
				newUser.name = userObj.getString("name");
			}
			if(userObj.has("email")) {
				newUser.email = userObj.getString("email");
			}
			// A phone_numbers key takes precedence over phone_number, and only its first entry's
			// number is used; an empty array leaves the phone unset without checking phone_number.
			if(userObj.has("phone_numbers")) {
				JSONArray phoneNumbersArray = userObj.getJSONArray("phone_numbers");
				if (phoneNumbersArray.length() > 0) {
				    JSONObject phone = phoneNumbersArray.getJSONObject(0);
				    if(phone.has("number")) {
				    	newUser.phoneNumber = phone.getString("number");
				    }
				}
			} else if(userObj.has("phone_number")) {
				newUser.phoneNumber = userObj.getString("phone_number");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSON type mismatch yields null rather than a partly filled user.
			newUser = null;
		}
		
		return newUser;
	}
	
	public String toString() {
		return name + "," + email + "," + phoneNumber;
	}
	
	public JSONObject toJson() {
		JSONObject userObj = null;
		try {
			userObj = new JSONObject();
			userObj.put("name", this.name);
			userObj.put("email", this.email);
			// Writes the phone under the flat phone_number key, which fromJson also accepts; a
			// null field drops its key, since org.json put with null removes it.
			userObj.put("phone_number", this.phoneNumber);
		} catch (JSONException e) {
			e.printStackTrace();
			userObj = null;
		}
		
		return userObj;
	}
}
