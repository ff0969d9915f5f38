/*
 * Callback interface whose single method, run, takes no arguments and returns nothing.
 */
package callback;

//动作
public interface Action {
    void run();
    
}
