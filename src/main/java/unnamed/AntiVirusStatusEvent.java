package unnamed;

/**
 * A change of the anti-virus protection, as ProtectionEventListener hears of it.
 */
public final class AntiVirusStatusEvent {
}
