package oracle.cloud.connector.impl.soap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.tip.adapter.cloud.CloudAdapterEndpointContext;

import weblogic.application.ApplicationContext;
import weblogic.application.ApplicationContextInternal;
import weblogic.application.Module;
import weblogic.application.ModuleException;
import weblogic.application.UpdateListener;
import weblogic.utils.classloaders.GenericClassLoader;

// This module accepts URI's that start with its id and creates a web module
// for each endpoint that is bound.  Deleted endpoints are kept on a standby
// list so they can be reused.

public final class WebCreatorModule extends BaseModule
  implements Module, UpdateListener {

  private static final String BASE_WEB_URI = "web";

  /**
   * These fields shadow BaseModule's private state; the endpoint lists here are separate from
   * BaseModule's sub module list.
   */
  private WebAppModule[] _subModules = null;
  private WebAppModule[] _standbyModules = null;
  private Object _lock = new Object();
  private final String _uri;
  private ApplicationContextInternal _appCtx;
  private GenericClassLoader _gcl;

  private WebAppModule pendingModule;
  private Map moduleMap = new HashMap();
  private boolean isRemove;

  public WebCreatorModule(String uri) {
    super(uri);
    this._uri = uri;
  }

  public boolean acceptURI(String uri) {
    return uri.startsWith(getId());
  }

  /**
   * Expects uri to start with this module's id, as acceptURI checks. For example, id "/cloud" and
   * uri "/cloud/orders" give "/orders".
   */
  private String parseContextRoot(String uri) {
		return uri.substring(getId().length());
	}

  /**
   * super is not called, so no update listener is registered and BaseModule keeps no context,
   * loader or registration to pass to a sub module; its state is raised from prepare on.
   */
  public void initUsingLoader(ApplicationContext appCtx, GenericClassLoader gcl,
    UpdateListener.Registration reg) throws ModuleException
  {
    _appCtx = (ApplicationContextInternal) appCtx;
    _gcl = gcl;
    // for now module state is not stored
  }

  public void prepareUpdate(String uri) throws ModuleException {
    // called when a module is bound/unbound to this module's context
    String cr = parseContextRoot(uri);
    // The add case creates the web module, the remove case takes the listed one.
    if (moduleMap.containsKey(cr)) {
      isRemove = true;
      pendingModule = (WebAppModule) moduleMap.get(cr);
    } else {
      isRemove = false;
      pendingModule = new WebAppModule(BASE_WEB_URI, uri);
    }
  }

  public void activateUpdate(String uri) throws ModuleException {
    try {
      if (isRemove) {
        removeSubModule(pendingModule);
        moduleMap.remove(parseContextRoot(uri));
      } else {
        addSubModule(pendingModule);
        moduleMap.put(parseContextRoot(uri), pendingModule);
      }
    } finally {
      // Cleared even when the step throws, so the next update starts fresh.
      pendingModule = null;
    }
  }

  public void rollbackUpdate(String uri) {
    // release this module, if any
    pendingModule = null;
  }

  public void createEndPoint(CloudAdapterEndpointContext contextData) throws Exception {
    String contextRoot = contextData.getContextURI();
    WebAppModule m = null;
    // A reused module keeps its lifecycle state and gets only the new endpoint context.
    synchronized (_lock) {
      // first search the standby list and reuse the war
      m = checkStandbyEndPoints(contextRoot);
      if (m == null) {
        m = new WebAppModule(BASE_WEB_URI, contextData);
        try {
          // An init failure is printed and thrown on, so the module is neither started nor bound.
          m.initUsingLoader(_appCtx, _gcl, UpdateListener.Registration.NOOP);
        } catch (Exception e) {
          e.printStackTrace();
          throw e;
        }
        m.prepare();
        m.activate();
        m.start();
        m.adminToProduction();
        m.acceptURI(contextData.getContextURI());
      }
      else
      {
        m.setEndpointContext(contextData);
      }
      contextData.getLogger().logInfo("Cloud SDK: Binding context URI: " + contextData.getContextURI());

      List l;
      if (_subModules != null) {
        l = new ArrayList(_subModules.length + 1);
        l.addAll(Arrays.asList(_subModules));
      } else
        l = new ArrayList(1);
      l.add(m);
      // The array is replaced under _lock so readers never see a partly built array.
      _subModules = (WebAppModule[]) l.toArray(new WebAppModule[l.size()]);
    }
  }

  public void deleteEndPoint(String contextRoot) throws ModuleException {
    WebAppModule m = null;
    List l = new ArrayList();
    synchronized (_lock) {
      // nothing to delete before the first endpoint is created
      if (_subModules == null)
        return;

      for (WebAppModule candidate : _subModules) {
        // Matching is by suffix. Only the first match leaves the list and goes to standby.
        if (m == null && candidate.getContextPath().endsWith(contextRoot))
          m = candidate;
        else
          l.add(candidate);
      }
      if (m != null) {
        // Parked before deleteEndpoint so createEndPoint can reuse it for the same context path.
        addToStandby(m);
        m.deleteEndpoint();
        _subModules = (WebAppModule[]) l.toArray(new WebAppModule[l.size()]);
      }
    }
  }

  // This module's lock must be held also
  private void addToStandby(WebAppModule m) {
    List l;
    if (_standbyModules != null) {
    l = new ArrayList(_standbyModules.length + 1);
    l.addAll(Arrays.asList(_standbyModules));
    } else
      l = new ArrayList(1);            
    l.add(m);
    _standbyModules = (WebAppModule[]) l.toArray(new WebAppModule[l.size()]);                
  }
  
  // This module's lock must be held also
  public WebAppModule checkStandbyEndPoints(String contextPath) throws ModuleException {
    WebAppModule m = null;
    if (_standbyModules != null) {
    List l = new ArrayList();
    for (WebAppModule candidate : _standbyModules) {
      if (m == null && candidate.getContextPath().endsWith(contextPath))
        m = candidate;
      else
        l.add(candidate);
      }
    _standbyModules = (WebAppModule[]) l.toArray(new WebAppModule[l.size()]);
    }
    return m;
  }
}
