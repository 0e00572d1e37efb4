// Stand-in for the application server's barrier for a graceful move to admin mode.
package weblogic.application;

public interface AdminModeCompletionBarrier {
}
