package com.jh.biddingkit.bksbean;

/** The device of a bidding-kit request. */
public class BksDeviceBean {
    private int lmt;
    private int dnt;
    private String ua;
    private String ifa;
    private String make;
    private String model;
    private String os;
    private String osv;

    public void setLmt(int lmt) {
        this.lmt = lmt;
    }

    public void setDnt(int dnt) {
        this.dnt = dnt;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setIfa(String ifa) {
        this.ifa = ifa;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }
}
