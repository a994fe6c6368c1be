package unnamed;

/**
 * Reports, when its screen comes back, whether the app became the default handler of tel: intents
 * after the user was asked to choose one (see UpdateScheduler).
 */
public abstract class UssdDefaultAppListener {

	/**
	 * @param isDefault true if the USSD screen now receives the tel: intents
	 */
	public abstract void onDefaultAppResult(boolean isDefault);

	/**
	 * The screen is left, e.g. for the dialer choice; the request stays open until it is back.
	 */
	public void onPause() {
	}

	/**
	 * The screen is back: reports the result of an open request.
	 */
	public void onResume() {
		if (UpdateScheduler.takePendingRequest()) {
			onDefaultAppResult(UpdateScheduler.isUpgraded());
		}
	}
}
