package unnamed;

/**
 * Where the downloaded newsletter is kept in the app's files folder.
 */
public final class NewsletterFiles {
    public static final String FILE_NAME = "newsletter.txt";
}
