package gson.config.bean.newconfig;

import java.util.List;

/**
 * Holds one rotation rule: a priority, an id, two empty flags, three integer settings and a list
 * of Rule conditions. AdzList keeps a list of these. Only plain accessors and a toString are
 * present, so any ordering by priority or checking of conditions is left to the code that reads
 * these objects.
 */
public class RotaConfigRule {

    private int priority;
    private int rotaId;
    private boolean biddingEmpty;
    private boolean wfEmpty;
    /**
     * Starts at 1 rather than 0, so an instance built without a setter call reports 1. The other
     * ints start at 0 and both booleans at false.
     */
    private int groupType = 1;
    private int reqOpzRule;
    private int jhType;
    private List<Rule> condition;
    /**
     * The no-argument constructor runs the field initializers, so groupType is 1 on any instance
     * built through it.
     */
    public RotaConfigRule() {
    }

    /**
     * Returns the stored list without copying it, and null when it was never set.
     */
    public List<Rule> getCondition() {
        return condition;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getJhType() {
        return jhType;
    }

    public int getPriority() {
        return priority;
    }

    public int getReqOpzRule() {
        return reqOpzRule;
    }

    public int getRotaId() {
        return rotaId;
    }

    public boolean isBiddingEmpty() {
        return biddingEmpty;
    }

    public boolean isWfEmpty() {
        return wfEmpty;
    }

    public void setBiddingEmpty(boolean biddingEmpty) {
        this.biddingEmpty = biddingEmpty;
    }

    public void setCondition(List<Rule> condition) {
        this.condition = condition;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setJhType(int jhType) {
        this.jhType = jhType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setReqOpzRule(int reqOpzRule) {
        this.reqOpzRule = reqOpzRule;
    }

    public void setRotaId(int rotaId) {
        this.rotaId = rotaId;
    }

    public void setWfEmpty(boolean wfEmpty) {
        this.wfEmpty = wfEmpty;
    }

    @Override
    public String toString() {
        return "RotaConfigRule{" +
                "priority=" + priority +
                ", rotaId=" + rotaId +
                ", biddingEmpty=" + biddingEmpty +
                ", wfEmpty=" + wfEmpty +
                ", groupType=" + groupType +
                ", reqOpzRule=" + reqOpzRule +
                ", jhType=" + jhType +
                ", condition=" + condition +
                '}';
    }
}
