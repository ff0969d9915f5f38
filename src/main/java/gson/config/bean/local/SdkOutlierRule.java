/*
 * Holds a list of outlier entries and a rate. The list starts empty, but the setter can replace it
 * with any list, including null.
 */
package gson.config.bean.local;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常检查规则
 */
public class SdkOutlierRule {

    public  List<Outlier> outlierList = new ArrayList<> ();
    public double rate;

    public List<Outlier> getOutlierList() {
        return outlierList;
    }

    public double getRate() {
        return rate;
    }

    public void setOutlierList(List<Outlier> outlierList) {
        this.outlierList = outlierList;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
