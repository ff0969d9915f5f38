package gson.config.bean.newconfig;

import java.util.List;

/**
 * Pairs a column id with a list of ColumnRule entries; RotaConfigRule and ParamMatchRule each hold
 * lists of these.
 */
public class Rule {

    private int columnId;
    private List<ColumnRule> columnRule;

    public int getColumnId() {
        return columnId;
    }

    /**
     * The accessors are named ColumnsRule while the field is columnRule, so the accessor names and
     * the toString label differ.
     */
    public List<ColumnRule> getColumnsRule() {
        return columnRule;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public void setColumnsRule(List<ColumnRule> columnRule) {
        this.columnRule = columnRule;
    }

    @Override
    public String toString() {
        return "Rule{" +
                "columnId=" + columnId +
                ", columnRule=" + columnRule +
                '}';
    }
}
