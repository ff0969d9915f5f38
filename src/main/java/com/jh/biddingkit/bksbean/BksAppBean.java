package com.jh.biddingkit.bksbean;

/** The app of a bidding-kit request: its bundle, its publisher and the bidder's ids for it. */
public class BksAppBean {
    private String bundle;
    private final Publisher publisher = new Publisher();
    private final Ext ext = new Ext();

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public Publisher getPublisher() {
        return publisher;
    }

    public Ext getExt() {
        return ext;
    }

    public static class Publisher {
        private String id;

        public void setId(String id) {
            this.id = id;
        }
    }

    public static class Ext {
        private int instanceId;
        private String sdk_key;
        private String placement_name;
        private String token;
        private String applicationKey;

        public void setInstanceId(int instanceId) {
            this.instanceId = instanceId;
        }

        public void setSdk_key(String sdk_key) {
            this.sdk_key = sdk_key;
        }

        public void setPlacement_name(String placement_name) {
            this.placement_name = placement_name;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setApplicationKey(String applicationKey) {
            this.applicationKey = applicationKey;
        }
    }
}
