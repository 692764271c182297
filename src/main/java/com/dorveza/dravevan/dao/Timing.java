/*
 * Holds one opening window of a restaurant: start and end as seconds of the day, a type, a name
 * and a list of days, persisted by TimingDao. Once the DAO attaches a session, the entity can
 * lazily load its Restaurant and serialize itself to JSON through that DAO. The open checks shift
 * a millisecond clock by a fixed offset and compare the resulting second of the day with the
 * window, so a window may run past midnight.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.helpers.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class Timing extends de.greenrobot.dao.AbstractEntity {

    private String id;
	private String timingType;
	private long start;
	private long end;
	private List<String> days = new ArrayList<String>();
	private boolean dirty = false;

	private String restaurantId;

	/** Used to resolve relations */
	private transient DaoSession session;
	/**
	 * Sets the session and the DAO together; passing null detaches both, after which toJsonObject,
	 * and getRestaurant on a cache miss, throw DaoException.
	 */
	public void attachSession(DaoSession session){
		this.session = session;
		dao = session == null ? null : session.getTimingDao();
	}

	private transient TimingDao dao;

	private Restaurant restaurant;
	private String cachedRestaurantId;
	private String name;

	/**
	 * Orders timings by ascending start; getStart boxes a primitive, so it never returns null
	 * here.
	 */
	public static final Comparator<Timing> startComparator = new Comparator<Timing>() {
		@Override
		public int compare(Timing t1, Timing t2) {
			return t1.getStart().compareTo(t2.getStart());
		}
	};

	/**
	 * start and end are unboxed into primitive fields, so passing null for either throws
	 * NullPointerException; days is kept as the given list, not copied.
	 */
	public Timing(String id, String name, Long start, Long end,
            String timingType, List<String> days, String restaurantId) {
		this.id = id;
		this.name = name;
		this.start = start;
		this.end = end;
		this.timingType = timingType;
		this.days = days;
		this.restaurantId = restaurantId;
	}

	public Timing() {
    }

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getStart() {
		return start;
	}

	public void setStart(Long start) {
		this.start = start;
	}

	public Long getEnd() {
		return end;
	}

	public void setEnd(Long end) {
		this.end = end;
	}

	public String getTimingType() {
		return timingType;
	}

	public void setTimingType(String timingType) {
		this.timingType = timingType;
	}

	public List<String> getDays() {
		return days;
	}

	public void setDays(List<String> days) {
		this.days = days;
	}

	public String getRestaurantId() {
		return restaurantId;
	}

	public void setRestaurantId(String restaurantId) {
		this.restaurantId = restaurantId;
	}

	public Restaurant getRestaurant() {
    String _key = this.restaurantId;
    if (cachedRestaurantId==null || cachedRestaurantId!=_key) {
        if (session == null) {
            throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        // load returns null when no row has this key, and that null is cached, so loadRestaurant
        // then skips loading relations.
        Restaurant targetEntity = (Restaurant) session.getRestaurantDao().load(_key);
        synchronized (this) {
            restaurant = targetEntity;
            cachedRestaurantId = _key;
        }
    }
    return restaurant;
}

	public JSONObject toJsonObject() {
		if (dao == null) {
            throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
		return dao.toJSONObject(this, true);
	}

	public void loadRestaurant() {
    	// Fetches only when no restaurant is held yet; an already cached restaurant keeps whatever
    	// relations it has.
    	if(this.restaurant == null) {
			this.getRestaurant();
			if(this.restaurant != null) {
				this.restaurant.loadAllRelations();
			}

		}
	}

	public boolean isOpenNow() {
		long now = AppUtils.getServerTimeMillis();
		return isInWindow(now, start, end);
	}

	public boolean isOpenAt(long time) {
		return isInWindow(time, this.getStart(), this.getEnd());
	}

	public static boolean isInWindow(long now , long timingStart, long timingEnd) {
		now = now + AppUtils.getIstOffsetMillis();
		// Second of the day after the offset is added, from 0 to 86399 for non-negative input.
		long curTime = (now / 1000) % 86400;

		// The second test treats the moment as belonging to the next day, so a window ending past
		// midnight matches: with start 79200 and end 93600, a time 3600 seconds into the day gives
		// 3600 + 86400 = 90000, which is inside. The end bound is exclusive.
		if((timingStart <= curTime && timingEnd > curTime) ||
				(timingStart <= curTime + 86400 && timingEnd > curTime + 86400)){
			return true;
		}
		return false;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isDirty() {
		return dirty;
	}

	public String getHoursLabel() {
		String hoursLabel = "";
		Date startDate = new Date(AppUtils.getDayStartMillis(this.start));
		SimpleDateFormat format = new SimpleDateFormat("hh:mma");

		hoursLabel += format.format(startDate);
		hoursLabel += " - ";

		Date endDate = new Date(AppUtils.getDayStartMillis(this.end));
		hoursLabel += format.format(endDate);

		// Lower-cases the meridiem marker, so 09:30AM becomes 09:30am.
		hoursLabel = hoursLabel.replace("AM", "am").replace("PM", "pm");

		return hoursLabel;
	}

	public long getStartTimeOfDay() {
		return AppUtils.getDayStartSeconds(start);
	}

	public long getEndTimeOfDay() {
		return AppUtils.getDayStartSeconds(end);
	}

	/**
	 * The copy shares the same days list, so changing that list through either object changes
	 * both; the dirty flag and session are not carried over.
	 */
	public Timing copy() {
		return new Timing(getId(), getName(), getStart(), getEnd(), getTimingType(), getDays(), getRestaurantId());
	}

	public Long getStartTime() {
		return getStart();
	}

	public Long getEndTime() {
		return getEnd();
	}

	/** When the timing ends today, in server-time seconds. */
	public Long getClosingTime() {
		return getEndTimeOfDay();
	}

	public String getMealType() {
		return getName();
	}
}
