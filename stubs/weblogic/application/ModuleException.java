// Stand-in for the application server's failure of a module lifecycle step.
package weblogic.application;

public class ModuleException extends Exception {
  public ModuleException(Throwable cause) {
    super(cause);
  }
}
