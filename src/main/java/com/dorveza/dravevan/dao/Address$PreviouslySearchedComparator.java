package com.dorveza.dravevan.dao;

import java.util.Comparator;

public class Address$PreviouslySearchedComparator implements Comparator {

@Override
public int compare(Object firstObject, Object secondObject) {

// Throws ClassCastException for anything that is not an Address.
return compareByLastUsedTimestamp((Address) firstObject, (Address) secondObject);
}


// Nulls sort last, otherwise the most recently used address comes first.
public int compareByLastUsedTimestamp(Address first, Address second) {

        if (first == null) {
        return 1;
        }
        if (second == null) {
        return -1;
        }

        // Descending order. Subtraction can overflow for timestamps far apart in the int range and
        // invert the order.
        return second.getLastUsedTimestamp() - first.getLastUsedTimestamp();
        }
        }
