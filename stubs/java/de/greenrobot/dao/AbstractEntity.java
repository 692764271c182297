package de.greenrobot.dao;

import org.json.JSONObject;

/**
 * Stand-in for the entity base class of the modified greenDAO 1.3 the app was built on
 * (de.greenrobot.dao.AbstractEntity; plain greenDAO has none). The generated DAOs call these hooks
 * around saving and around the JSON conversion, so that an entity can prepare its values or add
 * and read keys of its own. They do nothing unless an entity overrides them.
 */
public abstract class AbstractEntity {

    /** Called by the DAO's bindValues before the entity's values are written to its row. */
    public void onBeforeSave() {
    }

    /** Called by the DAO after the entity's values have been read from its row (load or refresh). */
    public void onLoaded() {
    }

    /** Called by the DAO's toJSONObject on the new object before the columns are put in. */
    public void onBeforeToJson(JSONObject json) {
    }

    /** Called by the DAO's toJSONObject after the columns (and relations) are put in. */
    public void onAfterToJson(JSONObject json) {
    }

    /** Called after the entity has been built or imported from the given JSON object. */
    public void onAfterFromJson(JSONObject json) {
    }
}
