package com.self.api.config.bean;

/**
 * The root of the offline ads API config (AdsCfg.json of the config zip); its presence is what the offline ads need.
 */
public class ConfigRootBean {
}
