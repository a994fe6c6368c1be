/*
 * A LicensingException that carries only a message.
 */
package unnamed;

public final class MessageException extends LicensingException {

  public MessageException(final String message) {
    super(message);
  }
}
