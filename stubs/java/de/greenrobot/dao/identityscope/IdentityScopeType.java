package de.greenrobot.dao.identityscope;

/**
 * Stand-in for greenDAO's IdentityScopeType (de.greenrobot.dao.identityscope, greenDAO 1.3):
 * Session keeps one instance per key for a session, None keeps no instances.
 */
public enum IdentityScopeType {
    Session, None
}
