package com.self.api.video;

import java.io.Serializable;
import java.util.Map;

/**
 * A map of an ad's tracking or progress URLs that a Bundle can carry to the video page.
 */
public class SerializableMap implements Serializable {
    private Map<String, Object> map;

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
