package de.greenrobot.dao;

import android.database.SQLException;

/**
 * Stand-in for greenDAO's DaoException (de.greenrobot.dao, the modified greenDAO 1.3 the app was
 * built on): the exception the DAOs and entities throw, e.g. for an entity detached from its DAO.
 */
public class DaoException extends SQLException {

    private static final long serialVersionUID = -5877937327907457779L;

    public DaoException(String error) {
        super(error);
    }

    public DaoException(String error, Throwable cause) {
        super(error, cause);
    }
}
