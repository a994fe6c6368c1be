package unnamed;

/**
 * The licence holder an app configuration creates (AppBootstrap.createLicenseHolder). Nothing
 * reads from it yet.
 */
public class PreferenceBackend {
}
