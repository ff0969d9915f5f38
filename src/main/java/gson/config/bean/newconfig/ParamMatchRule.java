package gson.config.bean.newconfig;

import java.util.List;

/**
 * Pairs a match value string with a list of Rule conditions; CustomParam holds a list of these.
 */
public class ParamMatchRule {

    private String matchValue;
    private List<Rule> rule;

    public String getMatchValue() {
        return matchValue;
    }

    public List<Rule> getRule() {
        return rule;
    }

    public void setMatchValue(String matchValue) {
        this.matchValue = matchValue;
    }

    public void setRule(List<Rule> rule) {
        this.rule = rule;
    }

    @Override
    public String toString() {
        // The label printed is MatchRule rather than the class name, so log output shows that
        // label.
        return "MatchRule{" +
                "matchValue='" + matchValue + '\'' +
                ", rule=" + rule +
                '}';
    }
}
