/*
 * Holds one interval range: a double interval value plus three Object-typed fields for an interval
 * time and two eCPM bounds, with accessors and a toString that lists all four.
 */
package gson.config.bean.local;

public class ItstShowIntervalRange {

    private double intervalPer;
    /**
     * Typed as Object, so any value is stored as is; readers must check its runtime type before
     * using it.
     */
    private Object intervalTime;
    private Object ecpmEpFrom;
    private Object ecpmEpto;

    public Object getEcpmEpFrom() {
        return ecpmEpFrom;
    }

    public Object getEcpmEpto() {
        return ecpmEpto;
    }

    public double getIntervalPer() {
        return intervalPer;
    }

    public Object getIntervalTime() {
        return intervalTime;
    }

    public void setEcpmEpFrom(Object ecpmEpFrom) {
        this.ecpmEpFrom = ecpmEpFrom;
    }

    public void setEcpmEpto(Object ecpmEpto) {
        this.ecpmEpto = ecpmEpto;
    }

    public void setIntervalPer(double intervalPer) {
        this.intervalPer = intervalPer;
    }

    public void setIntervalTime(Object intervalTime) {
        this.intervalTime = intervalTime;
    }

    @Override
    public String toString() {
        // Each Object field prints through its own toString, and an unset field prints as the text
        // null.
        return "ItstShowIntervalRange{" +
                "intervalPer=" + intervalPer +
                ", intervalTime=" + intervalTime +
                ", ecpmEpFrom=" + ecpmEpFrom +
                ", ecpmEpto=" + ecpmEpto +
                '}';
    }
}
