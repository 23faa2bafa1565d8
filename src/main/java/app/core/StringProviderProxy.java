/*
 * Wraps an IBinder as a BinderProxy implementing zzck.
 */
package app.core;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.zzck;

public final class StringProviderProxy extends BinderProxy implements zzck {
    public StringProviderProxy(IBinder iBinder) {
        // Passes the fixed interface descriptor string to the superclass.
        super(iBinder, "com.google.android.gms.measurement.api.internal.IStringProvider");
    }
}
