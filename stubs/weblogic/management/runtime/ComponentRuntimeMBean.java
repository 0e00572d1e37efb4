// Stand-in for the application server's runtime bean of a deployed component.
package weblogic.management.runtime;

public interface ComponentRuntimeMBean {
}
