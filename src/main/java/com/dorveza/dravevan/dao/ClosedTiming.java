/*
 * Plain entity for one closed timing: a string id, start and end as Long values, a
 * ClosedTimingType and a list of strings. ClosedTimingDao creates it or fills it from cursor rows
 * and hands it a session through attachDao.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;

import java.util.ArrayList;
import java.util.List;

public class ClosedTiming extends AbstractEntity {

    /**
     * Transient, so it is skipped by Java serialization. It is set by attachDao and is null when
     * no session is given.
     */
    private transient ClosedTimingDao dao;

    public void attachDao(DaoSession daoSession) {
        dao = daoSession != null ? daoSession.getClosedTimingDao() : null;
    }

    private String id;
    private Long start;
    private Long end;
    private ClosedTiming$ClosedTimingType type;
    /**
     * Starts as an empty list only under the no-argument constructor. The full constructor and
     * setValues store whatever they get, including the null that ClosedTimingDao passes for a NULL
     * column.
     */
    private List<String> values = new ArrayList<String>();

    public ClosedTiming() {
    }

    public ClosedTiming(String id, Long start, Long end, ClosedTiming$ClosedTimingType type, List<String> values) {
        this.id = id;
        this.start = start;
        this.end = end;
        this.type = type;
        this.values = values;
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

    public ClosedTiming$ClosedTimingType getType() {
        return type;
    }

    public void setType(ClosedTiming$ClosedTimingType type) {
        this.type = type;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

}
