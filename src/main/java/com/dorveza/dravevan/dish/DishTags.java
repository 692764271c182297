/*
 * Named tag with a priority, built from JSON and sorted with the higher priority first, both by
 * natural order and by COMPARATOR.
 */
package com.dorveza.dravevan.dish;

import com.dorveza.dravevan.helpers.AppUtils;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class DishTags implements Comparable{
	
	private String name;
	private int priority;

	@Override
	public int compareTo(Object other) {

		return comparePriority((DishTags)other);
		
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}



	/**
	 * Orders higher priorities first: negative when this priority is greater than other's,
	 * positive when it is smaller, and 0 when they are equal.
	 */
	public int comparePriority(DishTags other){
		// The arguments are reversed for descending order: this priority 5 against other 3 gives
		// Integer.compare(3, 5) = -1, so this tag sorts first.
		return Integer.compare(other.getPriority(), priority);
	}
	
	public static Comparator<DishTags> COMPARATOR = new DishTags$1();
	
	public static DishTags fromJson(JSONObject object) throws JSONException {

		String name = object.has("name") ? object.getString("name") : null;
		int priority = object.has("priority") ? object.getInt("priority") : 0;
		int quantity = object.has("quantity") ? object.getInt("quantity") : 0;
		// A missing priority or quantity becomes 0. A positive quantity prefixes the name, so
		// quantity 2 with name Rice gives "2" + getNonBreakingSpace() + "Rice".
		if(quantity > 0 && name != null)
			name = quantity + AppUtils.getNonBreakingSpace() + name;
		else if(name == null)
			name = null;
		DishTags dishTag = null;

		// Without a name no tag is built, and fromJson returns null.
		if(name != null){
			dishTag = new DishTags();
			dishTag.setName(name);
			dishTag.setPriority(priority);
		}

		return dishTag;

	}
}
