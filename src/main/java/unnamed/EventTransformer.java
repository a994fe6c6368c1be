/*
 * Contract for two conversions: rewriting a Request, and turning a Message into a Response.
 */
package unnamed;

public interface EventTransformer {
    Request transform(Request request);

    Response convert(Message message);
}
