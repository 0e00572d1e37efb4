// Stand-in for the application server's application class loader.
package weblogic.utils.classloaders;

public class GenericClassLoader extends ClassLoader {
}
