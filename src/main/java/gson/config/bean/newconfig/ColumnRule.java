package gson.config.bean.newconfig;

import java.util.List;

/**
 * Holds one column condition: an operation id, a tag string and a list of string values. Rule
 * keeps a list of these.
 */
public class ColumnRule {

    private int operateId;
    private String operateTag;
    /**
     * May be null when unset; the getter returns the stored list without copying it.
     */
    private List<String> operateValue;

    public int getOperateId() {
        return operateId;
    }

    public String getOperateTag() {
        return operateTag;
    }

    public List<String> getOperateValue() {
        return operateValue;
    }

    public void setOperateId(int operateId) {
        this.operateId = operateId;
    }

    public void setOperateTag(String operateTag) {
        this.operateTag = operateTag;
    }

    public void setOperateValue(List<String> operateValue) {
        this.operateValue = operateValue;
    }

    @Override
    public String toString() {
        // operateTag is quoted, while operateValue prints through the list's own toString.
        return "ColumnRule{" +
                "operateId=" + operateId +
                ", operateTag='" + operateTag + '\'' +
                ", operateValue=" + operateValue +
                '}';
    }
}
