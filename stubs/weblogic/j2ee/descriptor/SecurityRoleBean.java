// Stand-in for the application server's web.xml security-role bean.
package weblogic.j2ee.descriptor;

public interface SecurityRoleBean {
  void addDescription(String description);

  void setRoleName(String role);
}
