// Stand-in for the application server's base of the factories through which it deploys custom modules.
package weblogic.application;

import weblogic.j2ee.descriptor.wl.CustomModuleBean;

public abstract class CustomModuleFactory {
  public abstract void init(CustomModuleContext ctx);

  public abstract Module createModule(CustomModuleBean descriptor) throws ModuleException;
}
