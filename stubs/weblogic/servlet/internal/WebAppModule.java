// Stand-in for the application server's web application module: prints each lifecycle step it is given
// and, on prepare, reads its descriptors through getWebAppParser as the server does.
package weblogic.servlet.internal;

import weblogic.application.AdminModeCompletionBarrier;
import weblogic.application.ApplicationContext;
import weblogic.application.Module;
import weblogic.application.UpdateListener;
import weblogic.descriptor.DescriptorBean;
import weblogic.j2ee.descriptor.wl.DeploymentPlanBean;
import weblogic.management.runtime.ComponentRuntimeMBean;
import weblogic.utils.classloaders.GenericClassLoader;
import weblogic.utils.jars.VirtualJarFile;

public class WebAppModule implements Module {
  private final String uri;
  private final String contextPath;
  private DescriptorBean[] descriptors = new DescriptorBean[0];

  public WebAppModule(String uri, String contextPath) {
    this.uri = uri;
    this.contextPath = contextPath;
  }

  private void step(String name) {
    System.out.println("web module " + contextPath + ": " + name);
  }

  public String getContextPath() {
    return contextPath;
  }

  public boolean acceptURI(String uri) {
    return uri.startsWith(contextPath);
  }

  /** There is no archive to read here, so there is no parser. */
  public WebAppParser getWebAppParser(VirtualJarFile vjf, DeploymentPlanBean dpb) {
    // Always null in this stub, so prepare never fills descriptors; the server's web module
    // returns a parser over the given archive and plan.
    return null;
  }

  public String getId() {
    return uri;
  }

  public String getType() {
    return "war";
  }

  public ComponentRuntimeMBean[] getComponentRuntimeMBeans() {
    return new ComponentRuntimeMBean[0];
  }

  public DescriptorBean[] getDescriptors() {
    return descriptors;
  }

  public GenericClassLoader init(ApplicationContext app, GenericClassLoader gcl,
    UpdateListener.Registration reg)
  {
    initUsingLoader(app, gcl, reg);
    return gcl;
  }

  public void initUsingLoader(ApplicationContext app, GenericClassLoader gcl,
    UpdateListener.Registration reg)
  {
    // Only prints in this stub; app, gcl and reg are ignored, while the server's web module sets
    // up its web application during init.
    step("init");
  }

  public void prepare() {
    step("prepare");
    WebAppParser parser = getWebAppParser(null, null);
    if (parser != null)
      descriptors = new DescriptorBean[] { parser.getWebAppBean(), parser.getWeblogicWebAppBean() };
  }

  public void activate() {
    step("activate");
  }

  public void start() {
    step("start");
  }

  public void adminToProduction() {
    step("adminToProduction");
  }

  public void gracefulProductionToAdmin(AdminModeCompletionBarrier barrier) {
    step("gracefulProductionToAdmin");
  }

  public void forceProductionToAdmin() {
    step("forceProductionToAdmin");
  }

  public void deactivate() {
    step("deactivate");
  }

  public void unprepare() {
    step("unprepare");
    descriptors = new DescriptorBean[0];
  }

  public void destroy(UpdateListener.Registration reg) {
    step("destroy");
  }

  public void remove() {
    step("remove");
  }
}
