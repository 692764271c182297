/*
 * Sorts order notifications by creation time, oldest first, for
 * OrderNotificationDao.findByOrderIdSorted; it compares two entities' getCreatedAt values.
 */
package com.dorveza.dravevan.dao;

import java.util.Comparator;

class OrderNotificationDao$1 implements Comparator {
    final OrderNotificationDao dao;

    public int compare(Object object1, Object object2) {
           	return compareByCreatedAt((OrderNotification) object1, (OrderNotification) object2); 
    	}
    
    public int compareByCreatedAt(OrderNotification orderNotification1,OrderNotification orderNotification2){
    	// If either time is null, the pair compares equal (0) instead of throwing.
    	if(orderNotification1.getCreatedAt() != null && orderNotification2.getCreatedAt() != null)
    		return (orderNotification1.getCreatedAt()).compareTo(orderNotification2.getCreatedAt());
    	else
    		return 0;
    }
    
    OrderNotificationDao$1(OrderNotificationDao orderNotificationdao) {
        dao = orderNotificationdao;
    }
}
