/*
 * When run, looks up the delegate of the stored FlagController through FlagController.getDelegate
 * and passes the stored flag to its setFlag.
 */
package app.core;

public final class ApplyFlagTask implements Runnable {
	public final FlagController owner;
	public final boolean flag;

	public ApplyFlagTask(final FlagController owner, final boolean flag) {
		this.owner = owner;
		this.flag = flag;
	}

	@Override
	public final void run() {
		FlagController.getDelegate(this.owner)
				.setFlag(this.flag);
	}
}
