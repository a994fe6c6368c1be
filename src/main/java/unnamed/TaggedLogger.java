/*
 * Binds a LogSink to one tag and two fixed flags, so callers pass only the message and optional
 * extras. Each overload forwards to write and fills the arguments it does not take with null. For
 * example, log("x") writes message x with data, exception and thread all null.
 */
package unnamed;

public final class TaggedLogger {
  public final LogSink logger;
  public final int tag;
  public final boolean consoleEnabled;
  public final boolean printStackTrace;

  public TaggedLogger(LogSink logger, int tag, boolean consoleEnabled, boolean printStackTrace) {
    this.logger = logger;
    this.tag = tag;
    this.consoleEnabled = consoleEnabled;
    this.printStackTrace = printStackTrace;
  }

  public final void log(String message) {
    logger.write(tag, consoleEnabled, printStackTrace, message, null, null, null);
  }

  public final void log(String message, Object data) {
    logger.write(tag, consoleEnabled, printStackTrace, message, data, null, null);
  }

  public final void log(String message, Object data, Object exception) {
    logger.write(tag, consoleEnabled, printStackTrace, message, data, exception, null);
  }

  public final void log(String message, Object data, Object exception, Object thread) {
    logger.write(tag, consoleEnabled, printStackTrace, message, data, exception, thread);
  }
}
