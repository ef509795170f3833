package app.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Used for remote calls.
 */
public class RemoteProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected RemoteProxy(IBinder iBinder, String descriptor) {
        binder = iBinder;
        this.descriptor = descriptor;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel parcel = Parcel.obtain();
        // Every request starts with the interface token, which the receiving stub checks with
        // enforceInterface.
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    protected final void transactOneWay(int code, Parcel parcel) {
        try {
            try {
                // A one-way call does not wait for a reply, so no reply parcel is passed.
                binder.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
            } finally {
                // The request parcel is recycled even when transact throws, so callers must not
                // reuse it.
                parcel.recycle();
            }
        } catch (Throwable thrown) {
            // Any throwable, including RemoteException, propagates unchecked.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    protected final void transactWithResult(int code, Parcel in) throws RemoteException {
        Parcel out = Parcel.obtain();
        try {
            binder.transact(code, in, out, 0);
            // Rethrows an exception the remote side wrote into the reply.
            out.readException();
        } finally {
            // Both parcels are recycled here, so the caller's request parcel is spent after this
            // call.
            in.recycle();
            out.recycle();
        }
    }

    // Rethrows any throwable, including checked ones such as RemoteException, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
