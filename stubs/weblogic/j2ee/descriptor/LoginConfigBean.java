// Stand-in for the application server's web.xml login-config bean.
package weblogic.j2ee.descriptor;

public interface LoginConfigBean {
  void setAuthMethod(String method);
}
