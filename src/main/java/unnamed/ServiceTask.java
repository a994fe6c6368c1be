/*
 * Runnable that, when run, passes the stored params, callback and name to dispatch on the core
 * reached through the owner's field a. It runs on whatever thread executes the task.
 */
package unnamed;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class ServiceTask implements Runnable
{
	public final AppMeasurementDynamiteService owner;
	public final BundleReceiver params;
	public final Event callback;
	public final String name;

	public ServiceTask(AppMeasurementDynamiteService service, BundleReceiver params, Event callback, String name)
	{
		owner = service;
		this.params = params;
		this.callback = callback;
		this.name = name;
	}

	public final void run()
	{
		owner.a.getCore().dispatch(params, callback, name);
	}
}
