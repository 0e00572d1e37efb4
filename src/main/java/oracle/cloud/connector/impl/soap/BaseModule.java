/*
 * Composite lifecycle module that passes each WebLogic module lifecycle call on to an ordered
 * array of sub modules and records how far it has got as an integer level. Forward steps (init,
 * prepare, activate, adminToProduction) hand the whole array to a StateMachineDriver together with
 * a StateChange whose next method calls the matching Module method on each element. Backward steps
 * use the same StateChange with previous. The saved context, loader and registration, together
 * with the level, let addSubModule bring a module added later up to the current level, and let
 * removeSubModule take one down again.
 */
package oracle.cloud.connector.impl.soap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import weblogic.application.AdminModeCompletionBarrier;
import weblogic.application.ApplicationContext;
import weblogic.application.ApplicationContextInternal;
import weblogic.application.Module;
import weblogic.application.ModuleException;
import weblogic.application.UpdateListener;
import weblogic.application.utils.StateChange;
import weblogic.application.utils.StateChangeException;
import weblogic.application.utils.StateMachineDriver;
import weblogic.deploy.api.shared.WebLogicModuleType;
import weblogic.descriptor.DescriptorBean;
import weblogic.management.runtime.ComponentRuntimeMBean;
import weblogic.utils.StackTraceUtils;
import weblogic.utils.classloaders.GenericClassLoader;

public abstract class BaseModule
  implements Module, UpdateListener
{
  /**
   * Returned as the module id by getId.
   */
  private final String uri;
  /**
   * Saved by initUsingLoader and handed by addSubModule to modules added later; they are set
   * whenever the level has reached STATE_INITIALIZED.
   */
  private ApplicationContextInternal appCtx;
  private GenericClassLoader gcl;
  private UpdateListener.Registration reg;
  /**
   * Starts empty; addSubModule and removeSubModule replace it with a fresh copy instead of
   * changing it, so an array already handed to a driver call is not altered under it.
   */
  private Module[] subModules = new Module[0];

  BaseModule(String uri) {
    this.uri = uri;
  }

  /**
   * Replays, in order, every lifecycle step this module has already passed so the new module ends
   * at the same level, then appends it. For example at STATE_PREPARED (4) the checks against 2 and
   * 4 pass, so the module is initialized and prepared, while 8 and 16 fail, so it is not
   * activated. An exception from any step propagates before the append, leaving the array
   * unchanged.
   */
  protected void addSubModule(Module m) throws ModuleException {
    if (state >= STATE_INITIALIZED)
      m.initUsingLoader(appCtx, gcl, reg);
    if (state >= STATE_PREPARED)
      m.prepare();
    if (state >= STATE_ADMIN) {
      // At admin level the new module is both activated and started, since start does not change
      // the recorded level.
      m.activate();
      m.start();
    }
    if (state >= STATE_ACTIVE)
      m.adminToProduction();
    List l = new ArrayList(subModules.length + 1);
    l.addAll(Arrays.asList(subModules));
    l.add(m);
    subModules = (Module[]) l.toArray(new Module[l.size()]);
  }

  /**
   * Steps the module down in the reverse order of addSubModule, from production back to new, then
   * removes it; a ModuleException at any step is only logged, so the remaining steps and the
   * removal from the array still run. Only the first equal element is dropped; if the module is
   * absent the array keeps the same contents.
   */
  protected void removeSubModule(Module m) throws ModuleException {
    if (state >= STATE_ACTIVE) {
      try {
        m.forceProductionToAdmin();
      } catch (ModuleException e) {
        log("Ignoring " + e);
      }
    }
    if (state >= STATE_ADMIN) {
      try {
        m.deactivate();
      } catch (ModuleException e) {
        log("Ignoring " + e);
      }
    }
    if (state >= STATE_PREPARED) {
      try {
        m.unprepare();
      } catch (ModuleException e) {
        log("Ignoring " + e);
      }
    }
    if (state >= STATE_INITIALIZED) {
      try {
        m.destroy(reg);
      } catch (ModuleException e) {
        log("Ignoring " + e);
      }
    }
    try {
      m.remove();
    } catch (ModuleException e) {
      log("Ignoring " + e);
    }
    List l = new ArrayList(subModules.length);
    l.addAll(Arrays.asList(subModules));
    l.remove(m);
    subModules = (Module[]) l.toArray(new Module[l.size()]);
  }

  /**
   * Writes to standard output; used for the ignored errors of sub modules.
   */
  private static void log(String s) {
    System.out.println(s);
  }

  // Module methods

  public String getId() {
    return uri;
  }

  public String getType() {
    return WebLogicModuleType.MODULETYPE_UNKNOWN;
  }

  /**
   * Concatenates the runtime beans of every sub module in array order; with no sub modules the
   * result is an empty array.
   */
  public ComponentRuntimeMBean[] getComponentRuntimeMBeans() {
    List l = new ArrayList();
    for (int i = 0; i < subModules.length; i++) {
      l.addAll(Arrays.asList(subModules[i].getComponentRuntimeMBeans()));
    }
    return (ComponentRuntimeMBean[])
      l.toArray(new ComponentRuntimeMBean[l.size()]);
  }

  public DescriptorBean[] getDescriptors() {
    List l = new ArrayList();
    for (int i = 0; i < subModules.length; i++) {
      l.addAll(Arrays.asList(subModules[i].getDescriptors()));
    }
    return (DescriptorBean[]) l.toArray(new DescriptorBean[l.size()]);
  }

  /**
   * Delegates to initUsingLoader and returns the loader it was given, unchanged.
   */
  public GenericClassLoader init(ApplicationContext app,
    GenericClassLoader gcl, UpdateListener.Registration reg)
    throws ModuleException
  {
    initUsingLoader(app, gcl, reg);
    return gcl;
  }

  /**
   * Saves the context, loader and registration before the sub modules are initialized, and
   * registers this module for update callbacks. The context must be an ApplicationContextInternal
   * or the cast throws ClassCastException. If a sub module fails, the cause is rethrown as a
   * ModuleException and the level stays as it was.
   */
  public void initUsingLoader(ApplicationContext app, GenericClassLoader gcl,
    UpdateListener.Registration reg) throws ModuleException
  {
    // save state
    this.appCtx = (ApplicationContextInternal) app;
    this.gcl = gcl;
    this.reg = reg;
    reg.addUpdateListener(this);

    // initialize subModules
    try {
      driver.nextState(new InitStateChange(appCtx, gcl, reg), subModules);
      state = STATE_INITIALIZED;
    } catch (StateChangeException e) {
      throw new ModuleException(e.getCause());
    }
  }

  public void prepare() throws ModuleException {
    try {
      driver.nextState(prepareStateChange, subModules);
      // As in activate and adminToProduction, the level is raised only after the driver returns
      // normally.
      state = STATE_PREPARED;
    } catch (StateChangeException e) {
      throw new ModuleException(e.getCause());
    }
  }

  public void activate() throws ModuleException {
    try {
      driver.nextState(adminStateChange, subModules);
      state = STATE_ADMIN;
    } catch (StateChangeException e) {
      throw new ModuleException(e.getCause());
    }
  }

  /**
   * Starts sub modules directly in array order without the driver, so a failure stops at that
   * module and the recorded level is not changed.
   */
  public void start() throws ModuleException {
    for (int i = 0; i < subModules.length; i++) {
      subModules[i].start();
    }
  }

  public void deactivate() throws ModuleException {
    // The level is lowered before the driver runs, so even when a sub module fails to deactivate,
    // this module is recorded at STATE_PREPARED; unprepare, destroy and forceProductionToAdmin
    // follow the same order.
    state = STATE_PREPARED;
    try {
      driver.previousState(adminStateChange, subModules);
    } catch (StateChangeException e) {
      throw new ModuleException(e.getCause());
    }
  }

  public void unprepare() throws ModuleException {
    state = STATE_INITIALIZED;
    try {
      driver.previousState(prepareStateChange, subModules);
    } catch (StateChangeException e) {
      throw new ModuleException(e.getCause());
    }
  }

  public void destroy(UpdateListener.Registration reg) throws ModuleException {
    state = STATE_NEW;
    try {
      // A fresh InitStateChange with no context, loader or registration is used, so each sub
      // module's destroy receives null rather than this method's reg argument.
      driver.previousState(new InitStateChange(), subModules);
    } catch (StateChangeException e) {
      throw new ModuleException(e.getCause());
    }
  }

  /**
   * Passes removal to every sub module through the driver; the level is not changed here.
   */
  public void remove() throws ModuleException {
    try {
      driver.previousState(removeStateChange, subModules);
    } catch (StateChangeException e) {
      throw new ModuleException(e.getCause());
    }
  }

  /**
   * The method declares no checked exception, so a sub module failure is wrapped in a
   * RuntimeException instead of a ModuleException.
   */
  public void adminToProduction() {
    try {
      driver.nextState(activeStateChange, subModules);
      state = STATE_ACTIVE;
    } catch (StateChangeException e) {
      throw new RuntimeException(e.getCause());
    }
  }

  public void gracefulProductionToAdmin(AdminModeCompletionBarrier barrier)
    throws ModuleException
  {
    // sub modules are done in reverse order since adminToProduction is done in
    // forward order
    for (int i = subModules.length - 1; i >= 0; i--) {
      subModules[i].gracefulProductionToAdmin(barrier);
    }
    // Set only after every sub module has returned, so an exception leaves the level at
    // STATE_ACTIVE.
    state = STATE_ADMIN;
  }

  public void forceProductionToAdmin() throws ModuleException {
    state = STATE_ADMIN;
    try {
      driver.previousState(activeStateChange, subModules);
    } catch (StateChangeException e) {
      throw new ModuleException(e.getCause());
    }
  }

  /**
   * Adapts the init step for the driver: next initializes a sub module with the captured context,
   * loader and registration, and previous destroys it with the same registration.
   */
  private static class InitStateChange implements StateChange {

    private final ApplicationContext appCtx;
    private final GenericClassLoader gcl;
    private final UpdateListener.Registration reg;

    InitStateChange() {
      this(null, null, null);
    }

    InitStateChange(ApplicationContext appCtx, GenericClassLoader gcl,
      UpdateListener.Registration reg)
    {
      this.appCtx = appCtx;
      this.gcl = gcl;
      this.reg = reg;
    }

    public void next(Object m) throws Exception {
      ((Module) m).initUsingLoader(appCtx, gcl, reg);
    }

    public void previous(Object m) throws Exception {
      ((Module) m).destroy(reg);
    }

    /**
     * Prints the stack trace of the cause of a destroy error reported during rollback instead of
     * throwing it.
     */
    public void logRollbackError(StateChangeException e) {
      log("Ignoring destroy errors " +
        StackTraceUtils.throwable2StackTrace(e.getCause()));
    }
  }

  // state
  protected static final int STATE_NEW = 1;
  /**
   * Levels are compared with >=, so only their ascending order matters; the powers of two are
   * never combined as flags in this class.
   */
  protected static final int STATE_INITIALIZED = 2;
  protected static final int STATE_PREPARED = 4;
  protected static final int STATE_ADMIN = 8;
  protected static final int STATE_ACTIVE = 16;
  /**
   * Current level: it starts at new, forward steps raise it after they succeed, and backward steps
   * lower it before their driver call.
   */
  private int state = STATE_NEW;

  /**
   * One driver per module instance, used by all forward and backward steps.
   */
  private final StateMachineDriver driver = new StateMachineDriver();

  /**
   * Static because it holds no state; each of these StateChange constants maps next and previous
   * to one pair of opposite Module methods.
   */
  private static final StateChange prepareStateChange = new StateChange() {
    public void next(Object m) throws Exception {
      ((Module) m).prepare();
    }

    public void previous(Object m) throws Exception {
      ((Module) m).unprepare();
    }

    public void logRollbackError(StateChangeException e) {
      log("Ignoring unprepare errors " +
        StackTraceUtils.throwable2StackTrace(e.getCause()));
    }
  };

  private static final StateChange adminStateChange = new StateChange() {
    public void next(Object m) throws Exception {
      ((Module) m).activate();
    }

    public void previous(Object m) throws Exception {
      ((Module) m).deactivate();
    }

    public void logRollbackError(StateChangeException e) {
      log("Ignoring deactivate errors " +
        StackTraceUtils.throwable2StackTrace(e.getCause()));
    }
  };

  private static final StateChange activeStateChange = new StateChange() {
    public void next(Object m) throws Exception {
      ((Module) m).adminToProduction();
    }

    public void previous(Object m) throws Exception {
      ((Module) m).forceProductionToAdmin();
    }

    public void logRollbackError(StateChangeException e) {
      log("Ignoring forceProductionToAdmin errors " +
        StackTraceUtils.throwable2StackTrace(e.getCause()));
    }
  };

  private static final StateChange removeStateChange = new StateChange() {
    public void next(Object m) throws Exception {
      // removeStateChange is passed only to previousState in remove, so next is not expected to
      // run.
      throw new AssertionError("should never be called");
    }

    public void previous(Object m) throws Exception {
      ((Module) m).remove();
    }

    public void logRollbackError(StateChangeException e) {
      log("Ignoring remove errors " +
        StackTraceUtils.throwable2StackTrace(e.getCause()));
    }
  };
}
