// Stand-in for the application server's step that the state machine driver runs on each object.
package weblogic.application.utils;

public interface StateChange {
  void next(Object o) throws Exception;

  void previous(Object o) throws Exception;

  void logRollbackError(StateChangeException e);
}
