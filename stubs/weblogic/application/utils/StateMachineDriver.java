// Stand-in for the application server's state machine driver: runs a step over objects, rolling back on failure.
package weblogic.application.utils;

public class StateMachineDriver {
  /**
   * Runs next on each object in array order. When one throws, runs previous on those already done
   * in reverse order (their failures go to logRollbackError) and throws the first cause.
   */
  public void nextState(StateChange change, Object[] objects) throws StateChangeException {
    for (int i = 0; i < objects.length; i++) {
      try {
        change.next(objects[i]);
      } catch (Exception e) {
        for (int j = i - 1; j >= 0; j--) {
          try {
            change.previous(objects[j]);
          } catch (Exception rollback) {
            change.logRollbackError(new StateChangeException(rollback));
          }
        }
        throw new StateChangeException(e);
      }
    }
  }

  /** Runs previous on each object in reverse array order. */
  public void previousState(StateChange change, Object[] objects) throws StateChangeException {
    for (int i = objects.length - 1; i >= 0; i--) {
      try {
        change.previous(objects[i]);
      } catch (Exception e) {
        throw new StateChangeException(e);
      }
    }
  }
}
