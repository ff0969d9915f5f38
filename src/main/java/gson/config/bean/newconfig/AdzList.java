package gson.config.bean.newconfig;

import java.util.HashMap;
import java.util.List;

/**
 * Groups a key string with a map of custom parameters by name and a list of rotation rules;
 * AppConfig holds a list of these.
 */
public class AdzList {

    /**
     * Declared as HashMap rather than Map, so callers of the setter must pass a HashMap.
     */
    private HashMap<String, CustomParam> customParamMap;
    private List<RotaConfigRule> rotaList;//请求规则
    private String zkey;

    public HashMap<String, CustomParam> getCustomParamMap() {
        return customParamMap;
    }

    public List<RotaConfigRule> getRotaList() {
        return rotaList;
    }

    public String getZkey() {
        return zkey;
    }

    public void setCustomParamMap(HashMap<String, CustomParam> customParamMap) {
        this.customParamMap = customParamMap;
    }

    public void setRotaList(List<RotaConfigRule> rotaList) {
        this.rotaList = rotaList;
    }

    public void setZkey(String zkey) {
        this.zkey = zkey;
    }

    @Override
    public String toString() {
        // Only zkey is quoted; the map and list print through their own toString.
        return "AdzList{" +
                "customParamMap=" + customParamMap +
                ", rotaList=" + rotaList +
                ", zkey='" + zkey + '\'' +
                '}';
    }
}
