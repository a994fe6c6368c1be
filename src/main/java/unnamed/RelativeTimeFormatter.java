package unnamed;

import android.text.format.DateUtils;

import com.telnolin.android.internal.utils.Log;

import java.util.Date;
import java.util.Locale;
import java.util.MissingFormatArgumentException;

/**
 * This class formats date and time.
 */
public final class RelativeTimeFormatter {

  /**
   * Formats targetString with the time span between dateObject and now.
   * The span starts with an upper case letter when targetString begins with it,
   * otherwise with a lower case letter.
   *
   * @param targetString a format string with a %1$s placeholder.
   * @param dateObject a {@link Date}.
   * @return a formatted string with relative date, or an empty string on failure.
   */
  public static String formatRelativeTime(String targetString, Date dateObject) {
    Long timeValue = dateObject.getTime();
    // Uses a minimum resolution of 0, so spans shorter than a minute are reported in seconds.
    String relTimeString = (String) DateUtils.getRelativeTimeSpanString(timeValue, System.currentTimeMillis(), 0);

    if (relTimeString != null && relTimeString.length() > 0) {
      // Only an exact "%1$s" prefix capitalises the span; any other target, including a "%s"
      // prefix, lower-cases its first letter.
      relTimeString =
          (targetString.startsWith("%1$s")) ? relTimeString.substring(0, 1).toUpperCase(Locale.getDefault())
              + relTimeString.substring(1)
              : relTimeString.substring(0, 1).toLowerCase(Locale.getDefault()) + relTimeString.substring(1);
    } else {
      return "";
    }
    try {
      return String.format(Locale.getDefault(), targetString, relTimeString);
    } catch(MissingFormatArgumentException e) {
      Log.e("Cannot get correct time string for " + targetString, e);
      // A format string without a usable argument yields an empty string rather than an exception.
      return "";
    }
  }
}
