/*
 * Copies each entry of one JSON object into another and turns Date values into strings with the
 * shared millisecond formatter. Arrays are rebuilt one level deep with the same conversion.
 */
package app.util4;


import Oies.DateFormatUtil;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonCopier {
    /**
     * Keys already present in b are replaced by put.
     */
    public static void copyWithFormattedDates(JSONObject source, JSONObject b) throws JSONException {
        java.util.Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            Object v = source.get(k);
            if (v instanceof Date) {
                b.put(k, DateFormatUtil.getMsFormatter().format((Date) v));
            }else if(v instanceof JSONArray) {
                JSONArray copy = new JSONArray();
                JSONArray a = (JSONArray) v;
                for(int i=0 ; i < a.length() ; i++)
                {
                    Object o = a.get(i);
                    if(o instanceof Date)
                        copy.put(DateFormatUtil.getMsFormatter().format((Date) o));
                    else
                        copy.put(o);
                }
                b.put(k, copy);
            } else {
                // Other values, nested JSONObjects included, are put as the same references and
                // are not copied.
                b.put(k, v);
            }
        }
    }
}
