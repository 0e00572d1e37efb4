// Stand-in for the application server's internal application context.
package weblogic.application;

public interface ApplicationContextInternal extends ApplicationContext {
}
