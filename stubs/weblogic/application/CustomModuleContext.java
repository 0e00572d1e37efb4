// Stand-in for the application server's context handed to a custom module factory.
package weblogic.application;

public interface CustomModuleContext {
}
