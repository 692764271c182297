/*
 * Orders menu categories by ascending serial number for Collections.sort; compare returns 0
 * whenever either serial number is null.
 */
package com.dorveza.dravevan.dao;

import java.util.Comparator;

final class MenuCategory$1 implements Comparator<MenuCategory> {
    @Override
    public int compare(MenuCategory object1, MenuCategory object2) {
      return compareBySerialNumber(object1, object2);
    }

    public int compareBySerialNumber(MenuCategory object1, MenuCategory object2) {
      if (object1.getSerialNumber() != null && object2.getSerialNumber() != null) {
        if (object1.getSerialNumber().intValue() > object2.getSerialNumber().intValue())
          return 1;
        if (object1.getSerialNumber().intValue() < object2.getSerialNumber().intValue())
          return -1;
      }
      // Reached for equal serial numbers or when either side is null. For example, 3 against null
      // gives 0.
      return 0;
    }
}
