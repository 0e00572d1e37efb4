// Stand-in for the application server's weblogic.xml root bean.
package weblogic.j2ee.descriptor.wl;

import weblogic.descriptor.DescriptorBean;

public interface WeblogicWebAppBean extends DescriptorBean {
  SecurityRoleAssignmentBean createSecurityRoleAssignment();
}
