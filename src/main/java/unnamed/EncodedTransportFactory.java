/*
 * Factory contract that creates named, typed transports which convert payloads to bytes.
 */
package unnamed;

public interface EncodedTransportFactory {
	<T> EncodedTransport<T> newTransport(String name, Class<T> payloadType, PayloadEncoding encoding, PayloadConverter<T, byte[]> converter);
}
