package callback;

public interface GameDocListener {

    void info(String id);
    void warn(String id);
    void error(String id);
    /**
     * Takes age before id, unlike the single-id calls above.
     */
    void report(String age, String id);
    
}
