package bidding;

/**
 * What one ad source sends to the auction: who it is (network, app and placement ids, the ad zone), its bidding
 * token and floor. The setters chain.
 */
public class BidRequest {
    private String appId;
    private String placementId;
    private String platId;
    private String adzTag;
    private int instl;
    private String token;
    private int materialType;
    private String zKey;
    private int adzType;
    private String idVal;
    private String sdkVer;
    private long timestamp;
    private String impressionId;
    private int openRtb;
    private String bidName;
    private String wfName;
    private Double bidFloor;
    private String bidFloorCur;
    private boolean bks_return_floor_price;
    private boolean s2s_return_floor_price;

    public String getAppId() {
        return appId;
    }

    public BidRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getPlacementId() {
        return placementId;
    }

    public BidRequest setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public String getPlatId() {
        return platId;
    }

    public BidRequest setPlatId(String platId) {
        this.platId = platId;
        return this;
    }

    public String getAdzTag() {
        return adzTag;
    }

    public BidRequest setAdzTag(String adzTag) {
        this.adzTag = adzTag;
        return this;
    }

    public int getInstl() {
        return instl;
    }

    public BidRequest setInstl(int instl) {
        this.instl = instl;
        return this;
    }

    public String getToken() {
        return token;
    }

    public BidRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public int getMaterialType() {
        return materialType;
    }

    public BidRequest setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public String getzKey() {
        return zKey;
    }

    public BidRequest setzKey(String zKey) {
        this.zKey = zKey;
        return this;
    }

    public int getAdzType() {
        return adzType;
    }

    public BidRequest setAdzType(int adzType) {
        this.adzType = adzType;
        return this;
    }

    public String getIdVal() {
        return idVal;
    }

    public BidRequest setIdVal(String idVal) {
        this.idVal = idVal;
        return this;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public BidRequest setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public BidRequest setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public BidRequest setImpressionId(String impressionId) {
        this.impressionId = impressionId;
        return this;
    }

    public int getOpenRtb() {
        return openRtb;
    }

    public BidRequest setOpenRtb(int openRtb) {
        this.openRtb = openRtb;
        return this;
    }

    public String getBidName() {
        return bidName;
    }

    public BidRequest setBidName(String bidName) {
        this.bidName = bidName;
        return this;
    }

    public String getWfName() {
        return wfName;
    }

    public BidRequest setWfName(String wfName) {
        this.wfName = wfName;
        return this;
    }

    public Double getBidFloor() {
        return bidFloor;
    }

    public BidRequest setBidFloor(Double bidFloor) {
        this.bidFloor = bidFloor;
        return this;
    }

    public String getBidFloorCur() {
        return bidFloorCur;
    }

    public BidRequest setBidFloorCur(String bidFloorCur) {
        this.bidFloorCur = bidFloorCur;
        return this;
    }

    public boolean isBks_return_floor_price() {
        return bks_return_floor_price;
    }

    public BidRequest setBks_return_floor_price(boolean bks_return_floor_price) {
        this.bks_return_floor_price = bks_return_floor_price;
        return this;
    }

    public boolean isS2s_return_floor_price() {
        return s2s_return_floor_price;
    }

    public BidRequest setS2s_return_floor_price(boolean s2s_return_floor_price) {
        this.s2s_return_floor_price = s2s_return_floor_price;
        return this;
    }
}
