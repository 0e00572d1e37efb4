// Stand-in for the application server's listener for updates under a module's URIs.
package weblogic.application;

public interface UpdateListener {
  boolean acceptURI(String uri);

  void prepareUpdate(String uri) throws ModuleException;

  void activateUpdate(String uri) throws ModuleException;

  void rollbackUpdate(String uri);

  /** Where a module registers its update listener; NOOP registers nothing. */
  interface Registration {
    Registration NOOP = listener -> { };

    void addUpdateListener(UpdateListener listener);
  }
}
