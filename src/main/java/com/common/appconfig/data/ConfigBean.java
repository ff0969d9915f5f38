/*
 * Holds one parsed config entry as nested info and control parts plus top-level resident, strategy
 * and update fields, and maps the abstract ConfigBaseBean getters onto them. The code and title
 * text sit in InfoBean, while the show limits and the force flag sit in ControlBean. The base
 * getters read through these parts, so info and control must be set before getConfigCode,
 * getShowCountLimit, getShowFrequencyLimit or isConstraint is called.
 */
package com.common.appconfig.data;

import androidx.annotation.Keep;

@Keep
public class ConfigBean extends ConfigBaseBean {

    private int isResident;
    private InfoBean info;
    private ControlBean control;
    private String strategy_id;
    private boolean has_update;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public ControlBean getControl() {
        return control;
    }

    public void setControl(ControlBean control) {
        this.control = control;
    }

    public String getStrategy_id() {
        return strategy_id;
    }

    public void setStrategy_id(String strategy_id) {
        this.strategy_id = strategy_id;
    }

    public boolean isHas_update() {
        return has_update;
    }

    public void setHas_update(boolean has_update) {
        this.has_update = has_update;
    }

    public int getIsResident() {
        return isResident;
    }

    public void setIsResident(int isResident) {
        this.isResident = isResident;
    }

    /**
     * Text part of the entry; the config code accessors read and write the app_version field.
     */
    @Keep
    public static class InfoBean {

        private String app_version;
        private String app_update_info;
        private String app_update_title;

        public String getConfigCode() {
            return app_version;
        }

        public void setConfigCode(String app_version) {
            this.app_version = app_version;
        }

        public String getConfigInfo() {
            return app_update_info;
        }

        public void setConfigInfo(String app_update_info) {
            this.app_update_info = app_update_info;
        }

        public String getConfigTitle() {
            return app_update_title;
        }

        public void setConfigTitle(String app_update_title) {
            this.app_update_title = app_update_title;
        }
    }

    /**
     * Display rules of the entry: the force flag, count limit, show interval and test-mode flag.
     */
    @Keep
    public static class ControlBean {

        private int force_update;
        private int count_limit;
        private int show_interval;
        private boolean is_test_mode;

        public int isForce_update() {
            return force_update;
        }

        public void setForce_update(int force_update) {
            this.force_update = force_update;
        }

        public int getCount_limit() {
            return count_limit;
        }

        public void setCount_limit(int count_limit) {
            this.count_limit = count_limit;
        }

        public int getShow_interval() {
            return show_interval;
        }

        public void setShow_interval(int show_interval) {
            this.show_interval = show_interval;
        }

        public boolean isIs_test_mode() {
            return is_test_mode;
        }

        public void setIs_test_mode(boolean is_test_mode) {
            this.is_test_mode = is_test_mode;
        }
    }

    /**
     * Reads through info, so a null info makes this throw a NullPointerException.
     */
    @Override
    public String getConfigCode() {
        return info.getConfigCode();
    }

    /**
     * The show count limit comes from control's count_limit, so control must be non-null.
     */
    @Override
    public int getShowCountLimit() {
        return control.getCount_limit();
    }

    /**
     * The frequency limit is the show_interval value of control, with no unit conversion here.
     */
    @Override
    public int getShowFrequencyLimit() {
        return control.getShow_interval();
    }

    @Override
    public String getStrategyID() {
        return getStrategy_id();
    }

    /**
     * Returns the int force_update value of control, not a boolean.
     */
    @Override
    public int isConstraint() {
        return control.isForce_update();
    }

    @Override
    public int isResident() {
        return getIsResident();
    }

    /**
     * Reads the has_update field directly, the same value isHas_update returns.
     */
    @Override
    public boolean isUpdate() {
        return has_update;
    }
}
