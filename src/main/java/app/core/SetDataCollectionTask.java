/*
 * Task whose perform fetches the service held by its DataCollectionOwner and sets that service's
 * data-collection flag to the value captured at construction.
 */
package app.core;

import android.os.RemoteException;

public final class SetDataCollectionTask extends CompletableTask {
    public final DataCollectionOwner owner;
    /**
     * Captured once, so every run of perform sends this same value.
     */
    public final boolean isDataCollectionDefaultEnabled;

    public SetDataCollectionTask(DataCollectionOwner dataCollectionOwner, boolean isDataCollectionDefaultEnabled) {
        super(dataCollectionOwner, true);
        this.owner = dataCollectionOwner;
        this.isDataCollectionDefaultEnabled = isDataCollectionDefaultEnabled;
    }

    @Override
    public final void perform() throws RemoteException {
        FirebaseApps.checkNotNull(DataCollectionOwner.getService(this.owner)).setDataCollectionEnabled(this.isDataCollectionDefaultEnabled);
    }
}
