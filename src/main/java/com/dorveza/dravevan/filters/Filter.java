/*
 * Holds restaurant filter settings: a sort order, a minimum value, selected cuisines and cost
 * ranges. Most mutators call an optional listener, but only when something changed. Ranges are
 * copied, sorted by start, merged and rounded for toJson, while toAnalyticsMap turns the settings
 * into readable labels. Static fields hold process-wide current, saved and locality-named filters
 * plus an enabled flag. saveFilter keeps the filter itself and also stores an independent copy.
 */
package com.dorveza.dravevan.filters;

import android.content.Context;
import android.util.Pair;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.dao.Cuisine;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.restaurant.Range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class Filter {
   public static Pair<String, Filter> namedFilter;
   public static Filter savedFilter;
   public static boolean enabled;
   public static Filter currentFilter = null;
   /**
    * Zero counts as unset in isEmpty.
    */
   int minimumValue;
   Restaurant.SortBy sortBy;
   /**
    * Not used by isEmpty, isSameAs or copy.
    */
   private boolean active;
   private Filter.OnFilterChangedListener listener;
   private List<Range> ranges = new ArrayList<Range>();
   List<Cuisine> cuisines = new ArrayList<Cuisine>();

   static {
      // Starts as an empty pair so getNamedFilterValue returns null instead of failing before any
      // filter is named.
      namedFilter = new Pair((Object)null, (Object)null);
   }

   public void setListener(Filter.OnFilterChangedListener onFilterChangedListener) {
      this.listener = onFilterChangedListener;
   }

   public void setSortBy(Restaurant.SortBy sortBy) {
      this.sortBy = sortBy;
      if(this.listener != null) {
         this.listener.onFilterChanged();
      }

   }

   public Restaurant.SortBy getSortBy() {
      return this.sortBy;
   }

   public void setMinimumValue(int minimumValue) {
      this.minimumValue = minimumValue;
      if(this.listener != null) {
         this.listener.onFilterChanged();
      }

   }

   public int getMinimumValue() {
      return this.minimumValue;
   }

   /**
    * The given list is kept as is, not copied, so later changes made through addCuisine and
    * removeCuisine also change the caller's list.
    */
   public void setCuisines(List<Cuisine> cuisines) {
      this.cuisines = cuisines;
      if(this.listener != null) {
         this.listener.onFilterChanged();
      }

   }

   public List<Cuisine> getCuisines() {
      return this.cuisines;
   }

   public List<Cuisine> getOtherCuisines() {
      // Returns a new list of the selected cuisines that are not popular; the filter's own list is
      // not changed.
      ArrayList<Cuisine> cuisines = new ArrayList<>();
      for(Cuisine cuisine : this.cuisines)
         if(!cuisine.getPopular())
            cuisines.add(cuisine);
      return cuisines;
   }

   public List<Cuisine> addCuisine(Cuisine cuisine) {
      // Containment uses Cuisine equality, so adding an equal cuisine twice does nothing and does
      // not notify. The returned list is the live one.
      if(!this.cuisines.contains(cuisine)) {
         this.cuisines.add(cuisine);
         if(this.listener != null) {
            this.listener.onFilterChanged();
         }
      }

      return this.cuisines;
   }

   public List<Cuisine> removeCuisine(Cuisine cuisine) {
      if(this.cuisines.contains(cuisine)) {
         this.cuisines.remove(cuisine);
         if(this.listener != null) {
            this.listener.onFilterChanged();
         }
      }

      return this.cuisines;
   }

   public List<Range> addRange(Range item) {
      // The range is added, and the listener notified, only when it matches none of the current
      // ranges.
      if(!this.overlapsAnyRange(item)) {
         this.ranges.add(item);
         if(this.listener != null) {
            this.listener.onFilterChanged();
         }
      }

      return this.ranges;
   }

   public List<Range> removeRange(Range range) {
      if(this.overlapsAnyRange(range)) {
         this.removeFirstMatchingRange(range);
         if(this.listener != null) {
            this.listener.onFilterChanged();
         }
      }

      return this.ranges;
   }

   public void removeFirstMatchingRange(Range range) {
      // The list is changed while being iterated, and the loop breaks at once afterwards. Without
      // the break, the next iterator call on the ArrayList would throw
      // ConcurrentModificationException.
      Iterator iterator = this.ranges.iterator();

      while(iterator.hasNext()) {
         Range r = (Range)iterator.next();
         if(r.matches(range)) {
            this.ranges.remove(r);
            break;
         }
      }

   }

   /**
    * Always holds "Environment". Sort, cost and cuisine entries are added only for a non-empty
    * filter, and the minimum value is never included.
    */
   public static HashMap<String, Object> toAnalyticsMap(Filter filter) {
      HashMap hashmap = new HashMap();
      hashmap.put("Environment", "Restaurants");
      String s;
      List<Range> list;
      List<Cuisine> list1;
      List<String> list2;
      if(!filter.isEmpty()) {
         s = "";
         if(filter.sortBy != null) {
            switch(filter.sortBy) {
            case SORTBY_RATING:
               s = "Rating";
               break;
            case SORTBY_MIN_DELIVERY_AMOUNT:
               s = "Min Delivery Amount";
               break;
            case SORTBY_MIN_DELIVERY_TIME:
               s = "Delivery Time";
               break;
            default:
               break;
            }
         }

         list = filter.getRanges();
         list1 = filter.getCuisines();
         List<Cuisine> list3 = list1;
         // A null sort order, or one outside the three listed, leaves the label empty, so no
         // sort_by entry is written.
         if(!s.isEmpty()) {
            hashmap.put("sort_by", s);
         }

         list2 = new ArrayList();
         for (Range range : list) {
            // A range starting within 0.1 of 600 is labelled "600+". Other ranges become truncated
            // "min-max" text, so 200.0 to 400.9 gives "200-400".
            if (Math.abs(range.min.floatValue() - 600.0f) < 0.1)
               list2.add("600+");
            else
               list2.add(((int) range.min.floatValue()) + "-" + ((int) range.max.floatValue()));
         }

         if(!list2.isEmpty()) {
            hashmap.put("cost_for_two", AppUtils.toJsonArray(list2));
         }

         List popularCuisines = new ArrayList();
         List otherCuisines = new ArrayList();
         Iterator iterator = (list3).iterator();

         while(iterator.hasNext()) {
            Cuisine cuisine = (Cuisine)iterator.next();
            if(cuisine.getPopular()) {
               popularCuisines.add(cuisine.getSearchName());
            } else {
               otherCuisines.add(cuisine.getSearchName());
            }
         }

         // Both cuisine lists are written even when empty, as long as the filter is not empty.
         hashmap.put("popular_cuisines_applied", popularCuisines);
         hashmap.put("other_cuisines_applied", otherCuisines);
      }

      return hashmap;
   }

   public boolean isEmpty() {
      boolean empty;
      // Empty means every criterion is at its default: no sort, minimum 0, and no cuisines or
      // ranges.
      if(this.sortBy == null && this.minimumValue == 0 && this.cuisines.size() == 0 && this.ranges.size() <= 0) {
         empty = true;
      } else {
         empty = false;
      }

      return empty;
   }

   public boolean isSameAs(Filter other) {
      boolean same;
      // Cuisines and ranges are compared as element sets, not in order. The sort orders must be
      // equal, with two nulls counting as equal, and the active flag is ignored.
      if(other != null && this != null && this.getMinimumValue() == other.getMinimumValue() && this.haveSameElements(this.getCuisines(), other.getCuisines()) && this.haveSameElements(this.getRanges(), other.getRanges())) {
         if(this.getSortBy() != null) {
            same = this.getSortBy().equals(other.getSortBy());
         } else {
            same = this.getSortBy() == other.getSortBy();
         }
      } else {
         same = false;
      }

      return same;
   }

   public void setActive(boolean active) {
      this.active = active;
   }

   public boolean isActive() {
      return this.active;
   }

   public void setRanges(List<Range> ranges) {
      // Unlike the other setters, this one replaces the list without notifying the listener.
      this.ranges = ranges;
   }

   public List<Range> getRanges() {
      return this.ranges;
   }

   public Filter copy() {
      // The new filter has no listener, so the setter calls below notify nobody. Cuisine objects
      // are shared with this filter in a new list, while ranges are rebuilt from their min and
      // max.
      Filter filter = new Filter();
      if(this.getSortBy() != null) {
         filter.setSortBy(Restaurant.SortBy.valueOf(this.getSortBy().name()));
      } else {
         filter.setSortBy((Restaurant.SortBy)null);
      }

      filter.setMinimumValue(this.getMinimumValue());
      filter.setCuisines(new ArrayList(this.getCuisines()));
      filter.setRanges(this.copyRanges(this.getRanges()));
      Iterator iterator = this.getRanges().iterator();

      while(iterator.hasNext()) {
         Range range = (Range)iterator.next();
         filter.addRange(range);
      }
      return filter;
   }

   public boolean containsCuisine(Cuisine cuisine) {
      return this.cuisines.contains(cuisine);
   }

   public <T> boolean haveSameElements(List<T> list1, List<T> list2) {
      // Sizes must match and every element of list1 must be in list2 by equals. Counts are not
      // checked, so [a, a, b] and [a, b, b] count as the same.
      if(list1.size() == list2.size()) {
         for (T t : list1) {
            if(!list2.contains(t)) {
               return false;
            }
         }
         return true;
      }
      return false;
   }

   public boolean overlapsAnyRange(Range rangeToCheck) {
      // Returns true when the given range matches any current one, using Range.matches called on
      // the given range.
      for (Range currentRange : this.getRanges()) {
         if(rangeToCheck.matches(currentRange)) {
            return true;
         }
      }
      return false;
   }

   public List<Range> getSortedRanges() {
      // Sorting a copy leaves the filter's own list order and Range objects untouched. The
      // comparator orders ranges by ascending getMin.
      ArrayList<Range> tempList = new ArrayList<Range>(this.copyRanges(this.getRanges()));
      Collections.sort(tempList, new Comparator<Range>() {
         @Override
         public int compare(Range range, Range other) {
            return range.getMin().compareTo(other.getMin());
         }
      });
      return tempList;
   }

   public static boolean isEnabled() {
      return enabled;
   }

   public static void setEnabled(boolean enabled) {
      Filter.enabled = enabled;
   }

   // Expects ranges sorted by start; folds each range into its predecessor while they overlap
   private List<Range> mergeRanges(List<Range> list, int index) {
      // After a merge the same index is checked again, because the widened range may now overlap
      // the next one too. Recursion depth grows with the list length.
      if(index + 1 < list.size()) {
         if(((Range)list.get(index)).overlaps((Range)list.get(index + 1))) {
            list = this.mergeRanges(this.mergeAt(list, index), index);
         } else {
            list = this.mergeRanges(list, index + 1);
         }
      }
      return list;
   }

   private List<Range> mergeAt(List<Range> list, int index) {
      ((Range)list.get(index)).setMax(((Range)list.get(index + 1)).getMax());
      list.remove(index + 1);
      return list;
   }

   public List<Range> getMergedRanges() {
      // Merging runs on copies, so mergeAt's in-place edits never reach the filter's own ranges.
      return this.mergeRanges(new ArrayList(this.copyRanges(this.getSortedRanges())), 0);
   }

   public JSONArray toJson() {
      List<Range> list = new ArrayList<Range>(this.copyRanges(this.getMergedRanges()));
      JSONArray jsonarray = new JSONArray();
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         Range range = (Range)iterator.next();
         JSONArray rangeArray = new JSONArray();
         // Each merged range becomes a two-number array of rounded ints. For example, 149.6 to
         // 400.2 gives [150, 400].
         rangeArray.put(Math.round(range.getMin().floatValue()));
         rangeArray.put(Math.round(range.getMax().floatValue()));
         jsonarray.put(rangeArray);
      }

      return jsonarray;
   }

   public static void setCurrentFilter(Filter currentFilter) {
      Filter.currentFilter = currentFilter;
   }

   public static Filter getCurrentFilter() {
      return currentFilter;
   }

   public static void setNamedFilter(String name, Filter filter) {
      namedFilter = new Pair<>(name, filter);
   }

   public static Pair<String, Filter> getNamedFilter() {
      return namedFilter;
   }

   public static void saveFilter(Filter filter, Context context) {
      // The saved filter is the same object, so later edits to it show through savedFilter. The
      // named entry instead holds a copy keyed by the current locality id, which those edits do
      // not reach.
      savedFilter = filter;
      String locality = AppDataManager.getInstance().getLocalityManager(context).getLocality().getId();
      namedFilter = new Pair<>(locality, savedFilter.copy());
   }

   public static Filter getNamedFilterValue() {
      return namedFilter.second;
   }

   public static void clearCurrentFilter() {
      currentFilter = null;
   }

   public List<Range> copyRanges(List<Range> ranges) {
      List<Range> copiedRanges = new ArrayList<>();
      for (Range range : ranges) {
         // Each Range is rebuilt from its min and max, so later setMax calls on the copies leave
         // the originals unchanged.
         copiedRanges.add(new Range(range.getMin(), range.getMax()));
      }
      return copiedRanges;
   }

   public static void clearSavedFilter() {
      savedFilter = null;
   }

    public interface OnFilterChangedListener {
       void onFilterChanged();
    }
}
