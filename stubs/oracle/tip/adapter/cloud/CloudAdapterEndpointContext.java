// Stand-in for the adapter runtime's endpoint context, which it hands in when it binds an endpoint.
package oracle.tip.adapter.cloud;

public class CloudAdapterEndpointContext {
  private final String contextURI;
  private final Logger logger = new Logger();

  public CloudAdapterEndpointContext(String contextURI) {
    this.contextURI = contextURI;
  }

  public String getContextURI() {
    return contextURI;
  }

  public Logger getLogger() {
    return logger;
  }

  /** The adapter runtime's log; here a line on standard output. */
  public static class Logger {
    public void logInfo(String message) {
      System.out.println(message);
    }
  }
}
