package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the privacy score: the sensitive permissions held by other apps, weighted. Listeners are
 * told when the score changes.
 */
public final class ScoreCalculator {

	private static final List<ScoreListener> listeners = new ArrayList<>();

	private static double lastScore = 0;

	public static synchronized double calculateScore(final List<PrivacyAppsProvider.PrivacyApp> apps, final double weight) {
		double score = 0;
		for (final PrivacyAppsProvider.PrivacyApp app : apps) {
			score += app.permissions.size() * weight;
		}
		if (score != lastScore) {
			lastScore = score;
			notifyListeners();
		}
		return score;
	}

	/**
	 * Forgets the last score.
	 */
	public static synchronized void reset() {
		lastScore = 0;
		notifyListeners();
	}

	public static synchronized void registerListener(final ScoreListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void unregisterListener(final ScoreListener listener) {
		listeners.remove(listener);
	}

	private static void notifyListeners() {
		for (final ScoreListener l : new ArrayList<>(listeners)) {
			l.onPrivacyStatusChanged();
		}
	}
}
