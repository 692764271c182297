package com.dorveza.dravevan.dao;

/**
 * Names are matched ignoring case by fromString, so renaming a constant changes which stored
 * strings it accepts.
 */
public enum OrderStatusEvents$OrderEvents
{
    ADDED,
    PLACED,
    CANCELLED,
    DISPATCHED,
    DELIVERED,
    USER_DELIVERED,
    ORDER_CONFIRMATION_TAKING_TIME,
    ORDER_DELIVERY_FEEDBACK,
    ORDER_DELIVERY_FEEDBACK_FOLLOW_UP,
    NOT_DELIVERED,
    SCHEDULED,
    MARKED_DELIVERED_BY_3PL;

    /**
     * Case-insensitive match on the constant name; null or unknown text returns null, never
     * throws.
     */
    public static OrderStatusEvents$OrderEvents fromString(String string)
    {
    	OrderStatusEvents$OrderEvents allEvents[] = values();
    	int i = allEvents.length;
    	for(int j = 0; j < i;j++){
    		OrderStatusEvents$OrderEvents orderEvents = allEvents[j];
    		if (string != null && string.equalsIgnoreCase(orderEvents.toString()))
            	return orderEvents;
    	}
    	return null;
        
    }
}
