// Stand-in for the application server's web.xml root bean.
package weblogic.j2ee.descriptor;

import weblogic.descriptor.DescriptorBean;

public interface WebAppBean extends DescriptorBean {
  void setVersion(String version);

  SecurityConstraintBean createSecurityConstraint();

  LoginConfigBean createLoginConfig();

  SecurityRoleBean createSecurityRole();
}
