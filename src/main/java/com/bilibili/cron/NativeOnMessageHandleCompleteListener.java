/*
 * Forwards a message-handling result to a native callback identified by a handle, and frees that
 * native object when the Java wrapper is finalized.
 */
package com.bilibili.cron;

final class NativeOnMessageHandleCompleteListener implements ChronosView.OnMessageHandleCompleteListener {
    private native void nativeDestroy(long nativePtr);
    private native void nativeCallback(long nativePtr, byte[] response);

    private final long nativePtr;

    /**
     * Private, so no other Java class can construct it directly.
     */
    private NativeOnMessageHandleCompleteListener(long nativePtr) {
        this.nativePtr = nativePtr;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void finalize() throws Throwable {
        if (nativePtr != 0) {
            nativeDestroy(nativePtr);
        }
        super.finalize();
    }

    @Override
    public void onComplete(byte[] response) {
        // A zero handle makes the call do nothing.
        if (nativePtr != 0) {
            nativeCallback(nativePtr, response);
        }
    }
}
