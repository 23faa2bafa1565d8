/*
 * Task whose execute checks that the owner's service is non-null and asks it for the cached app
 * instance id, passing the callback along for the reply.
 */
package app.core;

import android.os.RemoteException;

public final class GetCachedAppInstanceAction extends CompletableTask
{
	public final BundleReceiver callback;
    public final DataCollectionOwner owner;

	public GetCachedAppInstanceAction(final DataCollectionOwner owner, final BundleReceiver callback)
	{
		super(owner, true);
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void execute() throws RemoteException
	{
		FirebaseApps.checkNotNull(DataCollectionOwner.getService(owner))
			.getCachedAppInstanceId(callback);
	}

	@Override
	public final void notifyError()
	{
		// On error the callback still receives a result, null.
		this.callback.deliverResult(null);
	}
}
