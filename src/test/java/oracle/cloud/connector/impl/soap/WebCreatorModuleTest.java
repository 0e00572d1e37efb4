/*
 * Tests the module that creates one web module per bound endpoint. It covers the factory's shared
 * instance, binding, unbinding with reuse of the parked module, and adding and removing web
 * modules through update calls. Most checks capture standard output, because the web module
 * lifecycle steps and the endpoint logger both print lines there. Every test except the factory
 * one builds its own creator module for "/cloud".
 */
package oracle.cloud.connector.impl.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import oracle.tip.adapter.cloud.CloudAdapterEndpointContext;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import weblogic.application.ApplicationContextInternal;
import weblogic.application.Module;
import weblogic.application.UpdateListener;
import weblogic.utils.classloaders.GenericClassLoader;

public class WebCreatorModuleTest {

  private final WebCreatorModule module = new WebCreatorModule("/cloud");

  /**
   * Swaps in an autoflushing buffer only while r runs and restores the previous stream in finally,
   * even if r throws. It returns the captured text decoded with the platform charset.
   */
  private static String output(ThrowingRunnable r) throws Throwable {
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      r.run();
    } finally {
      System.setOut(old);
    }
    return out.toString();
  }

  private void bind(String uri) throws Exception {
    module.createEndPoint(new CloudAdapterEndpointContext(uri));
  }

  @Test
  public void factoryHandsOutOneSharedModuleWithTheFirstUri() throws Exception {
    // the only test that uses the factory's shared module
    assertNull(WebCreatorModuleFactory.getCreatorModule());
    Module first = new WebCreatorModuleFactory().createModule(() -> "/cloud");
    // A second factory asked for "/other" still returns the first module, so the shared module is
    // kept across factory instances and keeps the first URI.
    assertSame(first, new WebCreatorModuleFactory().createModule(() -> "/other"));
    assertSame(first, WebCreatorModuleFactory.getCreatorModule());
    assertEquals("/cloud", first.getId());
  }

  @Test
  public void bindCreatesWebModuleAndTakesItThroughLifecycle() throws Throwable {
    module.init(new ApplicationContextInternal() { }, new GenericClassLoader(),
      UpdateListener.Registration.NOOP);
    String n = System.lineSeparator();
    // With the creator initialized, one bind is expected to print the new web module's steps from
    // init through adminToProduction, then the binding line, in that order.
    assertEquals("web module /cloud/orders: init" + n + "web module /cloud/orders: prepare" + n
      + "web module /cloud/orders: activate" + n + "web module /cloud/orders: start" + n
      + "web module /cloud/orders: adminToProduction" + n
      + "Cloud SDK: Binding context URI: /cloud/orders" + n, output(() -> bind("/cloud/orders")));
  }

  @Test
  public void unbindParksModuleForReuseOnTheSameContextPath() throws Throwable {
    bind("/cloud/orders");
    bind("/cloud/invoices");
    // Two of the three bound paths end with "/orders"; "/cloud/invoices" is never unbound.
    bind("/cloud/old/orders");
    String n = System.lineSeparator();
    // Unbinding prints only the logger line and no lifecycle steps, so the web module is parked
    // rather than taken down. The first call picks "/cloud/orders", the path bound first.
    assertEquals("Cloud SDK: Unbinding context URI: /cloud/orders" + n,
      output(() -> module.deleteEndPoint("/orders")));
    // the other module whose path ends with "/orders" stays bound until its own unbind
    assertEquals("Cloud SDK: Unbinding context URI: /cloud/old/orders" + n,
      output(() -> module.deleteEndPoint("/orders")));
    // Binding the same path again prints only the binding line; no init or prepare is printed, so
    // the parked module is reused.
    assertEquals("Cloud SDK: Binding context URI: /cloud/orders" + n,
      output(() -> bind("/cloud/orders")));
  }

  @Test
  public void unbindBeforeAnyBindDoesNothing() throws Throwable {
    // With nothing bound, unbinding is expected to print nothing and to throw nothing.
    assertEquals("", output(() -> module.deleteEndPoint("/orders")));
  }

  @Test
  public void updateListenerAddsRemovesAndAddsAgainAWebModuleUnderItsId() throws Throwable {
    // Only URIs under the creator's "/cloud" prefix are accepted.
    assertTrue(module.acceptURI("/cloud/orders"));
    assertFalse(module.acceptURI("/other/orders"));
    module.prepare();
    ThrowingRunnable update = () -> {
      module.prepareUpdate("/cloud/orders");
      module.activateUpdate("/cloud/orders");
    };
    String n = System.lineSeparator();
    String added = "web module /cloud/orders: init" + n + "web module /cloud/orders: prepare" + n;
    // The first update for a URI adds a web module and takes it only through init and prepare.
    assertEquals(added, output(update));
    assertEquals("web module /cloud/orders: unprepare" + n + "web module /cloud/orders: destroy" + n
      + "web module /cloud/orders: remove" + n, output(update));
    assertEquals(added, output(update));
    module.prepareUpdate("/cloud/invoices");
    // Rolling back a prepared update for another URI is expected to complete without an exception;
    // its output is not checked.
    module.rollbackUpdate("/cloud/invoices");
  }
}
