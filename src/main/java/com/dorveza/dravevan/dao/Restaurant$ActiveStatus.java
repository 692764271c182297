package com.dorveza.dravevan.dao;

/**
 * ACTIVE and VIRTUAL count as active; VIRTUAL also bypasses fee and minimum clamping.
 */
public enum Restaurant$ActiveStatus {
    ACTIVE,
    INACTIVE,
    NEW,
    VIRTUAL
}
