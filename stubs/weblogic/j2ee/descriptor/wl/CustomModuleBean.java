// Stand-in for the application server's descriptor of a custom module.
package weblogic.j2ee.descriptor.wl;

public interface CustomModuleBean {
  String getUri();
}
