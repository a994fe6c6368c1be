/*
 * Binder client for the measurement service. It names the interface descriptor, the start action
 * and the minimum APK version the base client uses to bind, and converts the returned binder into
 * a service interface.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class MeasurementServiceClient extends BaseServiceClient {

    public MeasurementServiceClient(final Context context, final Looper looper, final ConnectionCallbacks connectedListener, final ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 93, connectedListener, connectionFailedListener, (String) null);
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.measurement.internal.IMeasurementService";
    }

    @Override
    public final IInterface createServiceInterface(final IBinder binder) {
        // No binder means there is no interface to build, so null is returned.
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.measurement.internal.IMeasurementService");
        // A binder in the same process returns its local implementation directly; otherwise calls
        // go through a proxy wrapping the binder.
        if (queryLocalInterface instanceof MeasurementServiceInterface) {
            return (MeasurementServiceInterface) queryLocalInterface;
        }
        return new MeasurementServiceProxy(binder);
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.measurement.START";
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }
}
