package unnamed;

import java.util.regex.Pattern;

/**
 * An activation code as the user enters or scans it. A well-formed code is four groups of four
 * upper-case letters or digits joined by dashes, e.g. "AB12-CD34-EF56-GH78".
 */
public final class ActivationRequest {

    public static final Pattern CODE_FORMAT = Pattern.compile("[A-Z0-9]{4}(-[A-Z0-9]{4}){3}");

    public final String code;

    public ActivationRequest(final String code) {
        this.code = code;
    }

    /**
     * Whether the text is a well-formed activation code.
     */
    public static boolean isValidCode(final String text) {
        return text != null && CODE_FORMAT.matcher(text).matches();
    }

    @Override
    public String toString() {
        return code;
    }
}
