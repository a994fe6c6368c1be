/*
 * Runnable that, when run, calls fetch on the owner service's core. It passes the shared
 * AtomicReference, a null second argument, and the stored name and value.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class StorageTask implements Runnable
{
	public final MeasurementHelper owner;
	public final AtomicReference resultRef;
	public final String name;
	public final String value;

	public StorageTask(MeasurementHelper source, AtomicReference result, String condition, String name, String value)
	{
		owner = source;
		resultRef = result;
		this.name = name;
		this.value = value;
	}

	public final void run()
	{
		owner.service.getCore().fetch(resultRef, null, name, value);
	}
}
