/*
 * A notification entity saved through a NotificationDao, with its timestamp and expiry in seconds
 * of server time and four Boolean flags. onBeforeSave fills in a missing id and timestamp, an
 * expiry seven days later and false flags. save updates the row through the DAO set by attachDao
 * and throws DaoException when detached. A static cache holds the unread, unexpired notifications
 * from a raw query. Its count is computed on first request and recomputed only when
 * refreshUnreadCache is called. Hashing and equality come from title, message, timestamp and
 * expiry alone.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.popups.FeaturePopUpData;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.List;
import java.util.UUID;

public class Notification extends AbstractEntity {

    public Notification() {
        super();
    }
    public Notification(String id, String title, String message, Long timestamp,
			Long expiry, Boolean read, Boolean dismissed, Boolean pinned,
			Boolean synced, String payload) {
		super();
		this.id = id;
        this.title = title;
		this.message = message;
		this.timestamp = timestamp;
		this.expiry = expiry;
		this.read = read;
		this.dismissed = dismissed;
		this.pinned = pinned;
		this.synced = synced;
		this.payload = payload;
	}

    public void attachDao(DaoSession daoSession) {
        dao = daoSession != null ? daoSession.getNotificationDao() : null;
    }

	private String id;
    private String title;
	private String message;
	private Long timestamp;
	private Long expiry;
	private Boolean read;
	private Boolean dismissed;
	private Boolean pinned;
	private Boolean synced;
	private String payload;
	
	/** Used for active entity operations. */
    private transient NotificationDao dao;

	public String getId() {
		return this.id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getTitle() {
		return this.title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	public Long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
	
	public Long getExpiry() {
		return expiry;
	}
	public void setExpiry(Long expiry) {
		this.expiry = expiry;
	}
	
	public Boolean isRead() {
		return read;
	}
	public void setRead(Boolean read) {
		this.read = read;
	}
	
	public Boolean isDismissed() {
		return dismissed;
	}
	public void setDismissed(Boolean dismissed) {
		this.dismissed = dismissed;
	}
	
	public Boolean isPinned() {
		return pinned;
	}
	public void setPinned(Boolean pinned) {
		this.pinned = pinned;
	}
	
	public Boolean isSynced() {
		return synced;
	}
	public void setSynced(Boolean synced) {
		this.synced = synced;
	}
	
	public String getPayload() {
		return payload;
	}
	public void setPayload(String payload) {
		this.payload = payload;
	}
	
	/**
	 * Issues an update, not an insert, so the row must already exist for the change to persist.
	 */
	public void save() {
        if (dao != null) {
        	dao.update(this);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }
	
	
	/*
	 * Extras start here
	 */
	private static List<Notification> cachedUnread; 
	/**
	 * -1 means not computed yet; getUnreadCount fills it on first use.
	 */
	private static int unreadCount = -1;

	public FeaturePopUpData popUpData;

	@Override
	public void onBeforeSave() {
		if (getId() == null) {
        	setId(UUID.randomUUID().toString());
        }
		// Filled before expiry because the default expiry is computed from it.
		if (getTimestamp() == null) {
			setTimestamp(AppUtils.getServerTimeSeconds());
		}
        if (getExpiry() == null) {
        	// The millisecond span is divided by 1000 so it adds to the timestamp in the same
        	// seconds unit.
        	setExpiry(getTimestamp() 
        			+ (AppUtils.daysToMillis(7) / 1000L));
        }
        if (isRead() == null) {
        	setRead(false);
        }
        if (isDismissed() == null) {
        	setDismissed(false);
        }
        if (isSynced() == null) {
			setSynced(false);
		}
        if (isPinned() == null) {
        	setPinned(false);
        }
        // The base hook runs last, after every default is in place.
        super.onBeforeSave();
    }

	@Override
	public int hashCode() {
        // Fields are joined without separators, and id and flags are ignored. For example, title
        // "ab" with message "c" and title "a" with message "bc" produce the same combined string.
        String combined = "";
        if (title != null) {
            combined += title;
        }
        if (message != null) {
            combined += message;
        }
        if (timestamp != null) {
            combined += timestamp;
        }
        if (expiry != null) {
            combined += expiry;
        }
        return combined.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Equality is hash equality, so any two notifications whose combined strings hash the same
        // are equal, even with different ids.
        return o != null && (o instanceof Notification) && hashCode() == o.hashCode();
    }
    
	public boolean isExpired() {
		// Expiry is unboxed here, so it must already be set; onBeforeSave supplies a default.
		return getExpiry() < AppUtils.getServerTimeSeconds();
	}

	public static int getUnreadCount() {
		// Only the first call queries; later calls return the cached count, even after
		// notifications change, until refreshUnreadCache runs.
		if (unreadCount == -1) {
			refreshUnreadCache();
		}
		return unreadCount;
	}
	public static void refreshUnreadCache() {
        // Selects rows with is_read 0 and time_expiry after the current server time, passed as
        // string arguments. It goes through the global session, so no attached entity is needed.
        cachedUnread = DatabaseManager.getSession().getNotificationDao().queryRaw(
                "is_read = ? AND time_expiry > ?",
                "0", Long.toString(AppUtils.getServerTimeSeconds())
        );
        unreadCount = cachedUnread.size();
	}
	
	

	/** The popup data kept with the notification. */
	public String getData() {
		// Alias for getPayload; no parsing happens here.
		return getPayload();
	}
}
