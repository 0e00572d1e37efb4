/*
 * Tests the lifecycle base module by giving it dynamic-proxy sub modules that record each call
 * they receive in one shared log. Each test drives the module through some steps and then compares
 * that log with the expected order. A sub module can be told to throw from chosen steps, which
 * shows how a failed step is rolled back. The registration lambda writes "registered", so the log
 * also shows when init hands over the update listener. JUnit makes a new instance for each test,
 * so the log and module always start empty.
 */
package oracle.cloud.connector.impl.soap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import weblogic.application.ApplicationContextInternal;
import weblogic.application.Module;
import weblogic.application.ModuleException;
import weblogic.application.UpdateListener;
import weblogic.descriptor.DescriptorBean;
import weblogic.utils.classloaders.GenericClassLoader;

public class BaseModuleTest {

  /**
   * Minimal concrete subclass: acceptURI rejects every URI and the update methods do nothing, so
   * only the inherited lifecycle is exercised; "/base" is expected back as the id.
   */
  static class TestModule extends BaseModule {
    TestModule() {
      super("/base");
    }

    public boolean acceptURI(String uri) {
      return false;
    }

    public void prepareUpdate(String uri) {
    }

    public void activateUpdate(String uri) {
    }

    public void rollbackUpdate(String uri) {
    }
  }

  private final List<String> log = new ArrayList<>();
  private final TestModule module = new TestModule();
  private final UpdateListener.Registration reg = l -> log.add("registered");

  /** A sub module that logs each step and throws from the steps named in failing. */
  private Module sub(String name, DescriptorBean descriptor, String... failing) {
    // Every call other than equals and getDescriptors is logged as "name:method". A step listed in
    // failing throws a ModuleException whose IllegalStateException message is the sub module's
    // name.
    return (Module) Proxy.newProxyInstance(Module.class.getClassLoader(),
      new Class[] { Module.class }, (p, m, args) -> {
        // Answered by identity, so a comparison finds the same proxy. Falling through would return
        // null for a boolean result, which throws NullPointerException.
        if (m.getName().equals("equals"))
          return p == args[0];
        // Not logged, so collecting descriptors leaves the lifecycle log unchanged.
        if (m.getName().equals("getDescriptors"))
          return new DescriptorBean[] { descriptor };
        log.add(name + ":" + m.getName());
        // Failing steps match by method name only, so passing "prepare" breaks prepare and nothing
        // else.
        if (Arrays.asList(failing).contains(m.getName()))
          throw new ModuleException(new IllegalStateException(name));
        return null;
      });
  }

  private void init() throws ModuleException {
    module.init(new ApplicationContextInternal() { }, new GenericClassLoader(), reg);
  }

  /**
   * Same forward order the server uses: init, prepare, activate, start, then production.
   */
  private void upToProduction() throws ModuleException {
    init();
    module.prepare();
    module.activate();
    module.start();
    module.adminToProduction();
  }

  @Test
  public void lifecycleDrivesSubModulesForwardInOrderAndBackInReverse() throws Exception {
    module.addSubModule(sub("a", null));
    module.addSubModule(sub("b", null));
    upToProduction();
    module.gracefulProductionToAdmin(null);
    module.forceProductionToAdmin();
    module.deactivate();
    module.unprepare();
    module.destroy(reg);
    module.remove();
    // Forward steps reach sub modules in the order they were added (a before b). Every backward
    // step, starting with gracefulProductionToAdmin, runs in reverse (b before a). The single
    // "registered" entry comes before any sub module's initUsingLoader.
    assertEquals(Arrays.asList("registered", "a:initUsingLoader", "b:initUsingLoader",
      "a:prepare", "b:prepare", "a:activate", "b:activate", "a:start", "b:start",
      "a:adminToProduction", "b:adminToProduction",
      "b:gracefulProductionToAdmin", "a:gracefulProductionToAdmin",
      "b:forceProductionToAdmin", "a:forceProductionToAdmin", "b:deactivate", "a:deactivate",
      "b:unprepare", "a:unprepare", "b:destroy", "a:destroy", "b:remove", "a:remove"), log);
    assertEquals("/base", module.getId());
    // "unknown" is the value of WebLogicModuleType.MODULETYPE_UNKNOWN.
    assertEquals("unknown", module.getType());
  }

  @Test
  public void failedStepRollsBackEarlierSubModulesAndKeepsState() throws Exception {
    module.addSubModule(sub("a", null));
    module.addSubModule(sub("b", null, "prepare"));
    init();
    // Clears the registration and initUsingLoader entries, so the assertion covers only prepare
    // and its rollback.
    log.clear();
    try {
      module.prepare();
      fail("prepare should fail");
    } catch (ModuleException e) {
      // The IllegalStateException named after the failing module sits two causes below the thrown
      // exception.
      assertEquals("b", e.getCause().getCause().getMessage());
    }
    // the late module is brought up to initialized only, not prepared
    module.addSubModule(sub("c", null));
    // Only a, which had already prepared, is unprepared, and b gets no rollback call. The later
    // initUsingLoader alone on c shows the module stayed at initialized.
    assertEquals(Arrays.asList("a:prepare", "b:prepare", "a:unprepare", "c:initUsingLoader"), log);
  }

  @Test
  public void lateSubModuleIsBroughtUpAndTakenDownDespiteErrors() throws Exception {
    // The new module c succeeds on every forward step but throws on every backward one.
    upToProduction();
    Module c = sub("c", null, "forceProductionToAdmin", "deactivate", "unprepare", "destroy",
      "remove");
    module.addSubModule(c);
    module.removeSubModule(c);
    // This prepare adds nothing to the log, which shows c is no longer driven after its removal.
    module.prepare();
    // Adding c in production is expected to take it through every forward step. Removing it runs
    // every backward step even though each one throws, and no exception reaches the test.
    assertEquals(Arrays.asList("registered", "c:initUsingLoader", "c:prepare", "c:activate",
      "c:start", "c:adminToProduction", "c:forceProductionToAdmin", "c:deactivate",
      "c:unprepare", "c:destroy", "c:remove"), log);
  }

  @Test
  public void descriptorsAreConcatenatedInListOrder() throws Exception {
    // Two distinct lambda instances. assertArrayEquals compares them with Object.equals, which is
    // identity here, so order and identity both count.
    DescriptorBean d1 = () -> null;
    DescriptorBean d2 = () -> null;
    module.addSubModule(sub("a", d1));
    module.addSubModule(sub("b", d2));
    assertArrayEquals(new DescriptorBean[] { d1, d2 }, module.getDescriptors());
  }
}
