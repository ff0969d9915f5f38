/*
 * Carries one delivered ad configuration: a numeric id, a config version and the Resource entries
 * to serve. AdvantaConfigResponse wraps it, and AdVantaRequestAdListener hands it over on success.
 */
package com.renralin.advanta.net.bean;

import java.util.List;

public class AdvantaConfig {

    private int id; //设备id（5=advanta）
    private int cfgVer;
    private List<Resource> resourceList;

    public int getCfgVer() {
        return cfgVer;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this config; it is null if
     * never set.
     */
    public List<Resource> getResourceList() {
        return resourceList;
    }

    public void setCfgVer(int cfgVer) {
        this.cfgVer = cfgVer;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setResourceList(List<Resource> resourceList) {
        this.resourceList = resourceList;
    }

    @Override
    public String toString() {
        return "AdvantaConfig{" +
                "id=" + id +
                ", cfgVer=" + cfgVer +
                ", resourceList=" + resourceList +
                '}';
    }
}
