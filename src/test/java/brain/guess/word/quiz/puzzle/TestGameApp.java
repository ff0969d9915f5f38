package brain.guess.word.quiz.puzzle;

/**
 * The app as the tests run it. Robolectric ends each test with onTerminate, where the app ends its
 * process (a device never calls it); here the test run goes on.
 */
public class TestGameApp extends GameApp {
    @Override
    public void onTerminate() {
    }
}
