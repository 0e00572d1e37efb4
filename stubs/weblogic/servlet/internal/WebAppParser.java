// Stand-in for the application server's reader of a web module's descriptors.
package weblogic.servlet.internal;

import weblogic.j2ee.descriptor.WebAppBean;
import weblogic.j2ee.descriptor.wl.WeblogicWebAppBean;

public interface WebAppParser {
  WebAppBean getWebAppBean();

  WeblogicWebAppBean getWeblogicWebAppBean();
}
