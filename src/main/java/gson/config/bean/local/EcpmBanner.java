/*
 * Holds a banner show time and an array of eCPM values; the getter returns the stored array
 * itself, not a copy.
 */
package gson.config.bean.local;

public class EcpmBanner {

    private int banShowTime;
    private double[] ecpm;

    public int getBanShowTime() {
        return banShowTime;
    }

    public double[] getEcpm() {
        return ecpm;
    }

    public void setBanShowTime(int banShowTime) {
        this.banShowTime = banShowTime;
    }

    public void setEcpm(double[] ecpm) {
        this.ecpm = ecpm;
    }


}
