/*
 * Binder stub that unpacks incoming transactions for the bundle-receiver interface whose
 * descriptor it passes to its superclass, and hands each received Bundle to onReceive.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BundleReceiverStub extends BinderStub implements BundleReceiver {
    public BundleReceiverStub() {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }

    @Override
    public final boolean onTransact(int code, Parcel source, Parcel reply, int flag) throws RemoteException {
        // Only transaction code 1 is handled: its Bundle is read and delivered, and an empty reply
        // records success. Any other code returns false, which tells the binder framework the call
        // was not handled.
        if (code == 1) {
            onReceive(ParcelHelper.<Bundle>readParcelable(source, Bundle.CREATOR));
            reply.writeNoException();
            return true;
        }
        return false;
    }
}
