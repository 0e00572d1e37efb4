// Stand-in for the application server's weblogic.xml security-role-assignment bean.
package weblogic.j2ee.descriptor.wl;

public interface SecurityRoleAssignmentBean {
  void setRoleName(String role);

  void addPrincipalName(String principal);
}
