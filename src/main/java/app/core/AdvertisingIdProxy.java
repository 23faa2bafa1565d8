/*
 * Client-side binder proxy for the advertising-ID service interface whose descriptor it passes to
 * the superclass. Each method starts a request parcel headed by that interface token, sends it
 * under a fixed transaction code through the inherited helper, reads one value from the reply and
 * recycles the reply before returning.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads_identifier.zzf;

public final class AdvertisingIdProxy
        extends BinderBase
        implements zzf {
    public AdvertisingIdProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String zzc() throws RemoteException {
        // Transaction code 1 carries no arguments beyond the token, and the reply holds a single
        // string.
        Parcel reply = transactForReply(1, newParcelWithToken());
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final boolean zzd() throws RemoteException {
        Parcel reply = transactForReply(6, newParcelWithToken());
        // Decoded through ParcelReader so that it matches the writeBoolean used for the argument
        // in zze.
        boolean result = ParcelReader.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean zze(boolean flag) throws RemoteException {
        Parcel data = newParcelWithToken();
        // The flag is written after the interface token and is the only argument of transaction 2.
        ParcelReader.writeBoolean(data, flag);
        Parcel reply = transactForReply(2, data);
        boolean result = ParcelReader.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
