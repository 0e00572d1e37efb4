// Stand-in for the application server's view of a deployment archive.
package weblogic.utils.jars;

public interface VirtualJarFile {
}
