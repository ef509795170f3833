/*
 * Serves incoming Binder calls for one interface descriptor. onTransact lets Binder answer codes
 * above LAST_CALL_TRANSACTION. For lower codes, it checks the caller's interface token and passes
 * the call to handleTransaction.
 */
package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Used for remote calls.
 */
public class RemoteStub extends Binder implements IInterface {
    protected RemoteStub(String descriptor) {
        // Registering the descriptor lets queryLocalInterface return this object to same-process
        // callers, which then skip parceling.
        attachInterface(this, descriptor);
    }

    protected boolean handleTransaction(int code, Parcel data,
                                                 Parcel reply, int flags) {
        throw null;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean onTransact;
        // Higher codes are system transactions that Binder handles itself.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            onTransact = super.onTransact(code, data, reply, flags);
        } else {
            // enforceInterface throws SecurityException if the caller wrote a different
            // descriptor.
            data.enforceInterface(getInterfaceDescriptor());
            onTransact = false;
        }
        // A system code that Binder did not handle still falls through to handleTransaction.
        if (onTransact) {
            return true;
        }
        return handleTransaction(code, data, reply, flags);
    }
}
