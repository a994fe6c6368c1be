/*
 * Uncaught-exception handler that hands each crash, under the name given at construction, to the
 * reporter from crashContext's main component. The method is synchronized, so concurrent crashes
 * are reported one at a time.
 */
package unnamed;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

  public final CrashContext crashContext;
  public final String reportName;

  public CrashHandler(final CrashContext crashContext, final String reportName) {
    this.crashContext = crashContext;
    Checks.checkNotNull(reportName);
    this.reportName = reportName;
  }

  @Override
  public final synchronized void uncaughtException(final Thread thread, final Throwable ex) {
    crashContext.services.getMainComponent().getReporter().report(reportName, ex);
  }
}
