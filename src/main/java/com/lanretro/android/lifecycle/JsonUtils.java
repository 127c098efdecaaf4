/*
 * Copies a JSON object's top-level entries into a HashMap of key to string value, returning an
 * empty map when the JSON can't be parsed.
 */
package com.lanretro.android.lifecycle;

import com.lanretro.symlog.SymLog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonUtils {

    public static HashMap jsonToMap(String json) {
        HashMap map = new HashMap();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keysItr = jsonObject.keys();

            while(keysItr.hasNext()) {
                String key = keysItr.next();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }

        } catch (JSONException e) {
            // If parsing fails midway, the entries read so far stay in the map and the error is
            // logged, not rethrown.
            SymLog.e("Utils", "Unable to covert facts Json to hashmap");
        }
        return map;
    }
}
