/*
 * Gets, replaces or clears a map of string parameters.
 */
package store;

import java.util.Map;

public interface ParamStore {
    Map<String,String> getParams();

    void setParams(Map<String,String> params);

    void clear();
}
