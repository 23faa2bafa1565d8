/*
 * Runnable that passes its stored loader and callback to SourceLoader.process, then calls complete
 * on that same loader.
 */
package app.core;

public final class DispatchTask implements Runnable {
    public final LoadCallback callback;
    public final SourceLoader service;

    @Override
    public final void run() {
        SourceLoader.process(service, callback);service.complete();
    }

    public DispatchTask(SourceLoader service, LoadCallback callback) {
        this.service = service;
        this.callback = callback;
    }
}
