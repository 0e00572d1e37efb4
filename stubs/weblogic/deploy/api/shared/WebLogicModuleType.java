// Stand-in for the application server's module type names.
package weblogic.deploy.api.shared;

public class WebLogicModuleType {
  public static final String MODULETYPE_UNKNOWN = "unknown";
}
