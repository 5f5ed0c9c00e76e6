/*
 * Returns one top-level key's string value from JSON object text, or null when either input is
 * empty, the key is absent or parsing fails.
 */
package com.velrotro.common.useful;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    public static String  ParseJSON(String source, String key)
    {
        String ret = null;
        if (source.isEmpty() || key.isEmpty()) {
            return null;
        }
        try {
            JSONObject jsonObj = new JSONObject(source);
            if(true == jsonObj.has(key)){
                ret = jsonObj.getString(key);
            }
            return ret;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
