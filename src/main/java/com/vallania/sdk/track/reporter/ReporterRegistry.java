package com.vallania.sdk.track.reporter;

public abstract class ReporterRegistry {
    public static final ReporterType REPORTER_TYPE_DEFAULT = new ReporterType();
}
