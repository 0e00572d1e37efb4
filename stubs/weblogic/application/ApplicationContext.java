// Stand-in for the application server's application context.
package weblogic.application;

public interface ApplicationContext {
}
