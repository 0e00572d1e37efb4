// Stand-in for the application server's deployment plan bean.
package weblogic.j2ee.descriptor.wl;

public interface DeploymentPlanBean {
}
