package brain.guess.word.quiz.puzzle;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "brain.guess.word.quiz.puzzle";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.201";
  public static final int VERSION_CODE = 2201;
}
