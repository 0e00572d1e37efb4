/*
 * Builds web.xml and weblogic.xml descriptor trees in memory during construction and serves them
 * as its own WebAppParser, so the web module uses these beans rather than descriptors read from an
 * archive. The web.xml tree guards every URL with a constraint that requires the role "everyone"
 * and BASIC login, and the weblogic.xml tree maps that role to the principal "weblogic". Both
 * trees are printed as XML to standard output when built; a write failure only prints its stack
 * trace.
 */
package oracle.cloud.connector.impl.soap;

import java.io.IOException;

import oracle.tip.adapter.cloud.CloudAdapterEndpointContext;

import weblogic.descriptor.DescriptorBean;
import weblogic.descriptor.DescriptorManager;
import weblogic.j2ee.descriptor.AuthConstraintBean;
import weblogic.j2ee.descriptor.SecurityConstraintBean;
import weblogic.j2ee.descriptor.SecurityRoleBean;
import weblogic.j2ee.descriptor.WebAppBean;
import weblogic.j2ee.descriptor.WebResourceCollectionBean;
import weblogic.j2ee.descriptor.wl.DeploymentPlanBean;
import weblogic.j2ee.descriptor.wl.SecurityRoleAssignmentBean;
import weblogic.j2ee.descriptor.wl.WeblogicWebAppBean;
import weblogic.servlet.internal.WebAppParser;
import weblogic.utils.jars.VirtualJarFile;

// Supplies generated web.xml and weblogic.xml descriptors that protect all
// endpoints with BASIC authentication.

public final class SecuredWebModule extends WebAppModule implements WebAppParser {

    /**
     * Creates both descriptor roots and writes them out as XML.
     */
    private DescriptorManager _descMan = new DescriptorManager();

    /**
     * Built once in the constructor and returned unchanged by the getters.
     */
    private WebAppBean wab;
    private WeblogicWebAppBean wwab;

    public SecuredWebModule(String uri, CloudAdapterEndpointContext ctx) {
        super(uri, ctx);

        // Both beans are ready before construction ends, so getWebAppParser may be called at any
        // time afterwards.
        initWebAppBean();
        initWebLogicWebAppBean();
    }

    /**
     * Ignores the jar file and the deployment plan and returns this module, whose getters hand
     * back the generated beans.
     */
    public WebAppParser getWebAppParser(
            VirtualJarFile vjf,
            DeploymentPlanBean dpb) {
        return this;
    }

    public WebAppBean getWebAppBean() {
        return wab;
    }

    private void initWebAppBean() {
        DescriptorBean db = _descMan.createDescriptorRoot(WebAppBean.class).getRootBean();
        wab = (WebAppBean)db;

        wab.setVersion("3.0");
        // Sets 3.0 both as the bean's schema version and as the descriptor's original version
        // info.
        db.getDescriptor().setOriginalVersionInfo("3.0");

        // Give it a security role
        SecurityConstraintBean scb = wab.createSecurityConstraint();
        WebResourceCollectionBean wrcb = scb.createWebResourceCollection();
        wrcb.setWebResourceName("AllEndPoints");
        wrcb.addUrlPattern("/*");
        AuthConstraintBean acb = scb.createAuthConstraint();
        acb.addDescription("");
        acb.addRoleName("everyone");
        wab.createLoginConfig().setAuthMethod("BASIC");
        SecurityRoleBean srb = wab.createSecurityRole();
        srb.addDescription("Everyone");
        srb.setRoleName("everyone");

        System.out.println("***** Contents of generated web.xml:");
        try {
            _descMan.writeDescriptorBeanAsXML(db, System.out);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    private void initWebLogicWebAppBean() {
        DescriptorBean db = _descMan.createDescriptorRoot(WeblogicWebAppBean.class).getRootBean();
        wwab = (WeblogicWebAppBean)db;

        // Give it an associated security role
        SecurityRoleAssignmentBean roleAssignment = wwab.createSecurityRoleAssignment();
        roleAssignment.setRoleName("everyone");
        roleAssignment.addPrincipalName("weblogic");

        System.out.println("***** Contents of generated weblogic.xml:");
        try {
            _descMan.writeDescriptorBeanAsXML(db, System.out);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public WeblogicWebAppBean getWeblogicWebAppBean() {
        return wwab;
    }

}
