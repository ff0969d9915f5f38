/*
 * A Runnable that, when run, calls perform on its host's action.
 */
package app.task2;

public final class ActionRunnable implements Runnable {
  public final ActionHost host;

  public ActionRunnable(ActionHost host) {
    this.host = host;
  }

  @Override
  public final void run() {
    host.action.perform();
  }
}
