package com.jh.biddingkit.bksbean;

/** One impression of a bidding-kit request: the slot, its floor and the banner, video or native ad it takes. */
public class BksImpBean {
    private String id;
    private String displaymanager;
    private String tagid;
    private int instl;
    private double bidfloor;
    private String bidfloorcur;
    private Banner banner = new Banner();
    private Video video = new Video();
    private BksNativeBean nativeBean;

    public void setId(String id) {
        this.id = id;
    }

    public void setDisplaymanager(String displaymanager) {
        this.displaymanager = displaymanager;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public void setInstl(int instl) {
        this.instl = instl;
    }

    public double getBidfloor() {
        return bidfloor;
    }

    public void setBidfloor(double bidfloor) {
        this.bidfloor = bidfloor;
    }

    public String getBidfloorcur() {
        return bidfloorcur;
    }

    public void setBidfloorcur(String bidfloorcur) {
        this.bidfloorcur = bidfloorcur;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setNativeBean(BksNativeBean nativeBean) {
        this.nativeBean = nativeBean;
    }

    public static class Banner {
        private int w;
        private int h;

        public void setW(int w) {
            this.w = w;
        }

        public void setH(int h) {
            this.h = h;
        }
    }

    public static class Video {
        private int w;
        private int h;
        private int linearity;
        private final Ext ext = new Ext();

        public void setW(int w) {
            this.w = w;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setLinearity(int linearity) {
            this.linearity = linearity;
        }

        public Ext getExt() {
            return ext;
        }
    }

    public static class Ext {
        private int rewarded;
        private int isSkippable;
        private String videotype;

        public void setRewarded(int rewarded) {
            this.rewarded = rewarded;
        }

        public void setIsSkippable(int isSkippable) {
            this.isSkippable = isSkippable;
        }

        public void setVideotype(String videotype) {
            this.videotype = videotype;
        }
    }
}
