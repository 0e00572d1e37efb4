package oracle.cloud.connector.impl.soap;

import oracle.tip.adapter.cloud.CloudAdapterEndpointContext;

// The web module for one bound endpoint. Its context path is the endpoint's
// context URI; the lifecycle comes from the server's web module.

public class WebAppModule extends weblogic.servlet.internal.WebAppModule {

  private CloudAdapterEndpointContext _ctx;

  public WebAppModule(String uri, CloudAdapterEndpointContext ctx) {
    super(uri, ctx.getContextURI());
    this._ctx = ctx;
  }

  /**
   * A module added through an update of the creator module has no endpoint context.
   */
  public WebAppModule(String uri, String contextPath) {
    super(uri, contextPath);
  }

  /**
   * A module reused from standby serves the newly bound endpoint.
   */
  public void setEndpointContext(CloudAdapterEndpointContext ctx) {
    this._ctx = ctx;
  }

  public void deleteEndpoint() {
    _ctx.getLogger().logInfo("Cloud SDK: Unbinding context URI: " + _ctx.getContextURI());
    _ctx = null;
  }
}
