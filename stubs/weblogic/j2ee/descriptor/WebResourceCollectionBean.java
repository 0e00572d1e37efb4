// Stand-in for the application server's web.xml web-resource-collection bean.
package weblogic.j2ee.descriptor;

public interface WebResourceCollectionBean {
  void setWebResourceName(String name);

  void addUrlPattern(String pattern);
}
