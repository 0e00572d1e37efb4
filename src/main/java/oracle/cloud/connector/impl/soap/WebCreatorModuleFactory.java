/*
 * Supplies one WebCreatorModule held in a static field: the first createModule call builds it from
 * the descriptor URI, every later call returns that same instance, and getCreatorModule exposes it
 * to other code.
 */
package oracle.cloud.connector.impl.soap;

import weblogic.application.CustomModuleContext;
import weblogic.application.CustomModuleFactory;
import weblogic.application.Module;
import weblogic.application.ModuleException;
import weblogic.j2ee.descriptor.wl.CustomModuleBean;

public final class WebCreatorModuleFactory extends CustomModuleFactory
{
  private static WebCreatorModule _theModule = null;

  public WebCreatorModuleFactory()
  {
  }

  public void init(CustomModuleContext ctx)
  {
  }

  public Module createModule(CustomModuleBean descriptor) throws ModuleException
  {
    // Once the module exists, the URIs of later descriptors are ignored.
    if (_theModule == null) {
    _theModule = new WebCreatorModule(descriptor.getUri());
    }

    return _theModule;
  }

  // a single, static reference is used to hold state information
  public static final WebCreatorModule getCreatorModule()
  {
    // Returns null until createModule has run once.
    return _theModule;
  }
}
