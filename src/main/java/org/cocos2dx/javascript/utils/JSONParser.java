package org.cocos2dx.javascript.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the strings of a JSON object that the game script hands over. */
public class JSONParser {

    private final JSONObject json;

    public JSONParser(String text) {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            // Unchecked, so callers need no try.
            throw new IllegalArgumentException("not a JSON object: " + text, e);
        }
    }

    /** The value at a dotted path ("ext.notifyUrl") as a string, or "" where there is none. */
    public String getStringByKey(String key) {
        // "ext.notifyUrl" splits into ["ext", "notifyUrl"]; a missing or non-object step leaves
        // object null and the result "".
        String[] path = key.split("\\.");
        JSONObject object = json;
        for (int i = 0; i < path.length - 1 && object != null; i++) {
            object = object.optJSONObject(path[i]);
        }
        Object value = object == null ? null : object.opt(path[path.length - 1]);
        // Non-strings come back as text, so {"dimond": 6} gives "6"; a JSON null gives "".
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }
}
