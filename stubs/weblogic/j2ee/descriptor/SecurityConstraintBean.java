// Stand-in for the application server's web.xml security-constraint bean.
package weblogic.j2ee.descriptor;

public interface SecurityConstraintBean {
  WebResourceCollectionBean createWebResourceCollection();

  AuthConstraintBean createAuthConstraint();
}
