/*
 * Declares the abstract, read-only view of one config entry that serializable subclasses supply:
 * its code, show count and frequency limits, strategy id, and flag values.
 */
package com.common.appconfig.data;

import java.io.Serializable;

public abstract class ConfigBaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract String getConfigCode();

    public abstract int getShowCountLimit();

    public abstract int getShowFrequencyLimit();

    public abstract String getStrategyID();

    public abstract int isConstraint();

    public abstract int isResident();

    public abstract boolean isUpdate();
}
