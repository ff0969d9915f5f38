package gson.config.bean.newconfig;

import java.util.List;

/**
 * Describes one custom parameter: its name, a default value string and a list of match rules. Each
 * rule pairs a match value with a list of Rule conditions. AdzList stores these in a map keyed by
 * string.
 */
public class CustomParam {

    private String defaultValue;
    private String paramName;
    private List<ParamMatchRule> matchRuleList;

    public String getDefaultValue() {
        return defaultValue;
    }

    public List<ParamMatchRule> getMatchRuleList() {
        return matchRuleList;
    }

    public String getParamName() {
        return paramName;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setMatchRuleList(List<ParamMatchRule> matchRuleList) {
        this.matchRuleList = matchRuleList;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    @Override
    public String toString() {
        // Fields print in a different order from their declaration: defaultValue, matchRuleList,
        // then paramName.
        return "CustomParam{" +
                "defaultValue='" + defaultValue + '\'' +
                ", matchRuleList=" + matchRuleList +
                ", paramName='" + paramName + '\'' +
                '}';
    }
}
