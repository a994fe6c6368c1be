package unnamed;

/**
 * The one server setting: the Java system property {@code torrilix.server} (a base URL such as
 * {@code http://127.0.0.1:8642}). When it is set, every server URL the code builds keeps its path
 * and query but goes to that base; when it is unset, URLs stay as the code writes them.
 */
public final class ServerSetting {

    public static final String PROPERTY = "torrilix.server";

    /**
     * Returns the URL with scheme, host and port replaced by the configured base, if any.
     */
    public static String url(final String codeUrl) {
        final String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty() || codeUrl == null) {
            return codeUrl;
        }
        final int hostStart = codeUrl.indexOf("://");
        final int pathStart = hostStart < 0 ? -1 : codeUrl.indexOf('/', hostStart + 3);
        final String rest = pathStart < 0 ? "" : codeUrl.substring(pathStart);
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
    }
}
