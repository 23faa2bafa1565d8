/*
 * Base for binder client proxies that pairs a remote IBinder with its interface descriptor.
 * Subclasses start a request with newParcelWithToken and send it synchronously with
 * transactForReply or transact. Both send methods take ownership of the request parcel and recycle
 * it, and transactForReply hands the reply to the caller, who must recycle it.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy
        implements IInterface {

    public final IBinder binder;

    public final String descriptor;

    /**
     * The descriptor token is written first so that the receiving stub can check the request
     * targets the expected interface.
     */
    public final Parcel newParcelWithToken() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    public final Parcel transactForReply(int code, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, parcel, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply, so a
            // failed call returns no reply.
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            // The caller never receives this reply, so it is recycled here before the exception is
            // rethrown.
            reply.recycle();
            throw e;
        } finally {
            // The request is recycled on success and on failure, so callers must not reuse it
            // after sending.
            parcel.recycle();
        }
    }

    /**
     * For calls without a result, where both parcels are recycled before the method returns.
     */
    public final void transact(int code, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    public BinderProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
