package loader;

/**
 * The results of the OpenRTB video's loads.
 */
public class LoadResults {

    /**
     * A loaded document: its body.
     */
    public static class Result {
        public final String body;

        public Result(String body) {
            this.body = body;
        }
    }
}
