package gson.config.bean.local;

/**
 * The test groups that an ad rotation belongs to, reported with its events.
 */
public class AdzTag {
    private String rotaTest;
    private String groupTest;

    public String getRotaTest() {
        return rotaTest;
    }

    public String getGroupTest() {
        return groupTest;
    }
}
