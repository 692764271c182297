/*
 * Holds one timing row of an offer: a start, an end, a day name and the owning offer's id. attach
 * stores the session and its OfferTimingDao; getOffer loads the parent offer through the session
 * and caches it against the offerId it was loaded for, while toJson serialises through the DAO,
 * and both throw DaoException when not attached. isInWindow first checks the day against the
 * English weekday name of the given instant, then passes the time check to Timing.isInWindow.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class OfferTiming extends AbstractEntity {

    private String id;
    private Long start;
    private Long end;
    private String day;
    private String offerId;


    /**
     * The key the cached offer was last loaded for; getOffer compares it with offerId to decide
     * whether to load again.
     */
    private String cachedOfferId;
    private Offer offer;
    /**
     * Transient, and set together with dao by attach; both become null when attach receives null.
     */
    private transient DaoSession session;
    private transient OfferTimingDao dao;
    
    public void attach(DaoSession ses) {
        this.session = ses;
        this.dao = ses != null ? ses.getOfferTimingDao() : null;
    }
    

    public OfferTiming() {
    }

    public OfferTiming(String id, Long start, Long end, String day, String offerId) {
        this.id = id;
        this.start = start;
        this.end = end;
        this.day = day;
        this.offerId = offerId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public Offer getOffer() {
        String __key = this.offerId;
        if (cachedOfferId == null || cachedOfferId != __key) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OfferDao targetDao = session.getOfferDao();
            // The load runs outside the lock; only the two cache fields are then updated together
            // under it.
            Offer offerNew = (Offer) targetDao.load(__key);
            synchronized (this) {
                offer = offerNew;
                cachedOfferId = __key;
            }
        }
        return offer;
    }

    public JSONObject toJson() {
        if(dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return dao.toJSONObject(this, true);
    }

    /**
     * Fetch offer if not fetched
     */
    public void resolveRelations() {
        // Only an offer that is not yet loaded triggers a fetch; when the load finds nothing,
        // nothing further is resolved.
        if(offer == null) {
            getOffer();
            if(offer != null) {
                offer.resolveRelations();
            }
        }
    }
    
    /**
     * Check if given time is within this time window
     */
    public boolean isInWindow(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and getWeekdays() uses the same
        // indexes, so for example 4 maps to "Wednesday".
        int currentDay = cal.get(Calendar.DAY_OF_WEEK);
        
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.ENGLISH);
        String[] days = dfs.getWeekdays();
        
        // A null day or "ALL" in any case matches every day; otherwise the English weekday must
        // equal day ignoring case, so "monday" matches a Monday.
        if(this.day != null && !this.day.equalsIgnoreCase("ALL")) {
            if(!days[currentDay].equalsIgnoreCase(day)) {
                return false;
            }
        }
        return Timing.isInWindow(time, this.start, this.end);
    }
}
