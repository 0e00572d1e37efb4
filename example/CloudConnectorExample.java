// Example start: plays the application server that deploys the custom module and the adapter
// runtime that binds and unbinds endpoints. Arguments are context URIs to bind, "-path" to unbind.

import oracle.cloud.connector.impl.soap.WebCreatorModule;
import oracle.cloud.connector.impl.soap.WebCreatorModuleFactory;
import oracle.tip.adapter.cloud.CloudAdapterEndpointContext;

import weblogic.application.ApplicationContextInternal;
import weblogic.application.CustomModuleContext;
import weblogic.application.Module;
import weblogic.application.UpdateListener;
import weblogic.utils.classloaders.GenericClassLoader;

public class CloudConnectorExample {
  public static void main(String[] args) throws Exception {
    // the server deploys the custom module
    WebCreatorModuleFactory factory = new WebCreatorModuleFactory();
    factory.init(new CustomModuleContext() { });
    Module module = factory.createModule(() -> "/cloud");
    UpdateListener.Registration reg = UpdateListener.Registration.NOOP;
    module.init(new ApplicationContextInternal() { }, new GenericClassLoader(), reg);
    module.prepare();
    module.activate();
    module.start();
    module.adminToProduction();

    // the adapter runtime binds and unbinds endpoints
    WebCreatorModule creator = WebCreatorModuleFactory.getCreatorModule();
    for (String arg : args) {
      if (arg.startsWith("-"))
        creator.deleteEndPoint(arg.substring(1));
      else
        creator.createEndPoint(new CloudAdapterEndpointContext(arg));
    }

    // the server takes the custom module down
    module.forceProductionToAdmin();
    module.deactivate();
    module.unprepare();
    module.destroy(reg);
    module.remove();
  }
}
