/*
 * Runnable that, when run, builds an event from the stored name and parameters through the owner
 * service's utilities, tagged "_err" with origin "auto", and passes it back to that service to
 * handle.
 */
package unnamed;

import android.os.Bundle;

/**
 * Task to log an error event.
 */
public final class ErrorEventTask implements Runnable {
    public final EventTracker owner;
    public final String eventName;
    public final Bundle params;

    public ErrorEventTask(EventTracker owner, String name, Bundle params) {
        this.owner = owner;
        this.eventName = name;
        this.params = params;
    }

    @Override
    public void run() {
        // The timestamp is read when run executes, not when the task is constructed.
        Event event = owner.service.getUtils().createEvent(eventName, "_err", params, "auto", owner.service.getClock().currentTimeMillis(), false, false);
        owner.service.handleEvent(event, eventName);
    }
}
