package com.jh.biddingkit.bksbean;

import java.util.ArrayList;
import java.util.List;

/** One bidder's request in the bidding-kit auction, in the shape of an OpenRTB request. */
public class BksBidderBean {
    private String id;
    private int test;
    private int at;
    private int tmax;
    private String adzTag;
    private final BksAppBean app = new BksAppBean();
    private final BksDeviceBean device = new BksDeviceBean();
    private final Regs regs = new Regs();
    private final Ext ext = new Ext();
    private final User user = new User();
    private final List<BksImpBean> imp = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public void setTest(int test) {
        this.test = test;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public void setTmax(int tmax) {
        this.tmax = tmax;
    }

    public void setAdzTag(String adzTag) {
        this.adzTag = adzTag;
    }

    public BksAppBean getApp() {
        return app;
    }

    public BksDeviceBean getDevice() {
        return device;
    }

    public Regs getRegs() {
        return regs;
    }

    public Ext getExt() {
        return ext;
    }

    public User getUser() {
        return user;
    }

    public List<BksImpBean> getImp() {
        return imp;
    }

    public static class Regs {
        private int coppa;

        public void setCoppa(int coppa) {
            this.coppa = coppa;
        }
    }

    public static class Ext {
        private String platformid;

        public void setPlatformid(String platformid) {
            this.platformid = platformid;
        }
    }

    public static class User {
        private String buyeruid;

        public void setBuyeruid(String buyeruid) {
            this.buyeruid = buyeruid;
        }
    }
}
