package unnamed;

/**
 * Formats a time interval for display.
 */
public final class IntervalFormatter {

    /**
     * @return e.g. "2 d 6 h" or "45 min"
     */
    public static String formatInterval(final long millis) {
        final long minutes = millis / 60000L;
        final long days = minutes / 1440;
        final long hours = minutes / 60 % 24;
        final StringBuilder text = new StringBuilder();
        if (days > 0) {
            text.append(days).append(" d");
        }
        if (hours > 0) {
            text.append(text.length() > 0 ? " " : "").append(hours).append(" h");
        }
        if (days == 0 && minutes % 60 > 0 || text.length() == 0) {
            text.append(text.length() > 0 ? " " : "").append(minutes % 60).append(" min");
        }
        return text.toString();
    }
}
