package gson.config.bean.local;

public class Outlier {
}
