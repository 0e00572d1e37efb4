// Stand-in for the application server's failure of a state change.
package weblogic.application.utils;

public class StateChangeException extends Exception {
  public StateChangeException(Throwable cause) {
    super(cause);
  }
}
