/*
 * Checks that a prepared secured web module exposes two generated descriptors, a web.xml tree and
 * a weblogic.xml tree, by writing both as XML and comparing the result with one expected string.
 * The expected descriptors put every URL under BASIC authentication for the role "everyone", and
 * that role is mapped to the principal "weblogic".
 */
package oracle.cloud.connector.impl.soap;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import oracle.tip.adapter.cloud.CloudAdapterEndpointContext;

import org.junit.Test;

import weblogic.descriptor.DescriptorBean;
import weblogic.descriptor.DescriptorManager;

public class SecuredWebModuleTest {

  @Test
  public void preparedModuleReadsGeneratedBasicAuthDescriptors() throws Exception {
    SecuredWebModule m = new SecuredWebModule("web",
      new CloudAdapterEndpointContext("/cloud/orders"));
    m.prepare();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Both descriptors go to one stream in getDescriptors order, each as its own document, so each
    // carries its own XML declaration.
    for (DescriptorBean d : m.getDescriptors())
      new DescriptorManager().writeDescriptorBeanAsXML(d, out);
    String head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    // The root names come from the bean interface names: WebAppBean gives web-app and
    // WeblogicWebAppBean gives weblogic-web-app. replaceAll removes the indentation between tags,
    // and trim drops the newline written after the last document. The auth constraint carries an
    // empty description element.
    assertEquals(head + "<web-app><version>3.0</version><security-constraint>"
      + "<web-resource-collection><web-resource-name>AllEndPoints</web-resource-name>"
      + "<url-pattern>/*</url-pattern></web-resource-collection><auth-constraint>"
      + "<description></description><role-name>everyone</role-name></auth-constraint>"
      + "</security-constraint><login-config><auth-method>BASIC</auth-method></login-config>"
      + "<security-role><description>Everyone</description><role-name>everyone</role-name>"
      + "</security-role></web-app>" + head + "<weblogic-web-app><security-role-assignment>"
      + "<role-name>everyone</role-name><principal-name>weblogic</principal-name>"
      + "</security-role-assignment></weblogic-web-app>",
      out.toString("UTF-8").replaceAll(">\\s+<", "><").trim());
  }
}
