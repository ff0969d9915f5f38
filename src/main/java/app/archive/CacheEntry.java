/*
 * Contract for a cache record: a settable tag, a key and a path, clearing, and per-item cached and
 * size queries.
 */
package app.archive;

import com.bykv.vk.openvk.sg.sg.sg.qvw.qvw;

public interface CacheEntry {

    String getTag();

    void setTag(String tag);

    boolean isCached(qvw item);
    
    String getKey();

    void clear();

    String getPath();

    long getSize(qvw item);
}
