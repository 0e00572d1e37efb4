// Stand-in for the application server's web.xml auth-constraint bean.
package weblogic.j2ee.descriptor;

public interface AuthConstraintBean {
  void addDescription(String description);

  void addRoleName(String role);
}
