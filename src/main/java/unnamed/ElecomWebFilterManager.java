package unnamed;

/**
 * The permission manager of the Elecom wizard; it needs the same permissions.
 */
public class ElecomWebFilterManager extends WebFilterManager {

	public ElecomWebFilterManager() {
	}
}
