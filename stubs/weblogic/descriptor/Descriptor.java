// Stand-in for the application server's deployment descriptor: a tree of beans.
package weblogic.descriptor;

public interface Descriptor {
  DescriptorBean getRootBean();

  void setOriginalVersionInfo(String version);
}
