package de.greenrobot.dao;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the conversion helpers of the modified greenDAO 1.3 the app was built on
 * (de.greenrobot.dao.ConversionUtils; plain greenDAO has none). Enum columns are stored by their
 * text; list columns are stored as the text of a JSON array and travel in JSON as arrays.
 */
public class ConversionUtils {

    /** The constant of the enum with the given text, or null for null or a text that matches none. */
    public static <E extends Enum<E>> E toEnum(Class<E> enumType, String value) {
        if (value == null) {
            return null;
        }
        for (E constant : enumType.getEnumConstants()) {
            if (constant.toString().equals(value) || constant.name().equals(value)) {
                return constant;
            }
        }
        return null;
    }

    /** Column text of a list: the JSON array of its items. */
    public static String listToString(List<?> list) {
        return list == null ? null : listToJSONArray(list).toString();
    }

    /** The list stored in a column by listToString; null or unreadable text gives null. */
    public static List<String> stringToList(String value) {
        if (value == null) {
            return null;
        }
        try {
            return jsonArrayToList(new JSONArray(value));
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray listToJSONArray(List<?> list) {
        if (list == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (Object item : list) {
            array.put(item);
        }
        return array;
    }

    /** The items of a JSON array as texts; JSON null items stay null. */
    public static List<String> jsonArrayToList(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<String>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.isNull(i) ? null : array.getString(i));
        }
        return list;
    }
}
