// Stand-in for the application server's module contract: the lifecycle that the server drives.
package weblogic.application;

import weblogic.descriptor.DescriptorBean;
import weblogic.management.runtime.ComponentRuntimeMBean;
import weblogic.utils.classloaders.GenericClassLoader;

public interface Module {
  String getId();

  String getType();

  ComponentRuntimeMBean[] getComponentRuntimeMBeans();

  DescriptorBean[] getDescriptors();

  GenericClassLoader init(ApplicationContext app, GenericClassLoader gcl,
    UpdateListener.Registration reg) throws ModuleException;

  void initUsingLoader(ApplicationContext app, GenericClassLoader gcl,
    UpdateListener.Registration reg) throws ModuleException;

  void prepare() throws ModuleException;

  void activate() throws ModuleException;

  void start() throws ModuleException;

  void deactivate() throws ModuleException;

  void unprepare() throws ModuleException;

  void destroy(UpdateListener.Registration reg) throws ModuleException;

  void remove() throws ModuleException;

  void adminToProduction();

  void gracefulProductionToAdmin(AdminModeCompletionBarrier barrier) throws ModuleException;

  void forceProductionToAdmin() throws ModuleException;
}
