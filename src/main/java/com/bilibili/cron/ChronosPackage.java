/*
 * Java handle to a native package object built from a package file and a sandbox directory under
 * the app's files directory. The static initializer loads three native libraries and only logs a
 * failure. A later native call then throws, and createPackageFromFile wraps that in a
 * RuntimeException. nativePtr is the handle, and zero means not attached or already released.
 * Getters check it first, release destroys and zeroes it under the object lock, and finalize calls
 * release. preloadAsync runs extraction on a background executor under the same lock and posts the
 * result through PlatformRunner.
 */
package com.bilibili.cron;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public final class ChronosPackage {

	static {
		// Libraries load in this order; a failure at any step skips the remaining loads.
		try {
			System.loadLibrary("c++_shared");
			System.loadLibrary("jsc");
			System.loadLibrary("chronos");
		  } catch (Throwable cause) {
		  	Log.i("chronos", "Failed to load Chronos native libaray: ", cause);
		  	
		  }
	}

	/** The Java object holds a pointer to the C++ object. */
	private long nativePtr;

	/**
	 * An interface that provides a callback for the completion of
	 * {@link #preloadAsync}.
	 */
	public interface PreloadListener {
		/**
		 * Called on completion of the preload.
		 *
		 * @param extracted `true` if the package contents were extracted successfully.
		 */
		void onComplete(final boolean extracted);
	}

	private static native long nativeCreateFromFile(final String spranxPackagePath, final String sandboxDir);

	private native void nativeDestroy(final long ptr);

	private native String nativeGetInfo(final long ptr);

	private native String nativeSandBoxDirectory(final long ptr);

	private native boolean nativeExtractContentsIfNeeded(final long ptr);

	private ChronosPackage(final long nativePtr) { this.nativePtr = nativePtr; }

	@Nullable
	public static ChronosPackage createPackageFromFile(@NonNull Context context, @NonNull File spranxPackagePath) {
		// A missing file returns null without touching native code.
		if (!spranxPackagePath.exists()) return null;

		final long nativePtr;
		try {
			String filePath = spranxPackagePath.getAbsolutePath();
			String applicationDir = context.getFilesDir().getAbsolutePath();
			// A result of 0 means native creation failed, which this method turns into a null
			// return.
			nativePtr = nativeCreateFromFile(filePath, applicationDir);
		} catch (Throwable cause) {
			// Catching Throwable also covers the link errors raised when the native libraries
			// failed to load.
			throw new RuntimeException("ChronosPackage could not attach to native object.", cause);
		}

		if (nativePtr == 0) {
			return null;
		} else {
			return new ChronosPackage(nativePtr);
		}
	}

	private void ensureAttachedToNative() {
		// Zero after release or when never attached.
		if (nativePtr == 0) {
			throw new RuntimeException("Cannot execute operation because Chronos JNI is not attached"
					+ " to native.");
		}
	}

	/**
	 * Releases the native object if the client code has not already called #release.
	 */
	@SuppressWarnings("deprecation")
	@Override public void finalize() throws Throwable {
		// Safe to run after an explicit release, because release zeroes the pointer and then skips
		// the destroy.
		release();
		super.finalize();
	}

	@Nullable public String getInfo() {
		ensureAttachedToNative();
		return nativeGetInfo(nativePtr);
	}

	@NonNull public String getSandBoxDirectory() {
		ensureAttachedToNative();
		return nativeSandBoxDirectory(nativePtr);
	}

	public void preloadAsync(@Nullable PreloadListener callback) {
		// Checked on the calling thread, so a released package throws at once instead of in the
		// background.
		ensureAttachedToNative();
		AsyncTask.execute(() -> {
			final boolean extracted;
			// Holds the same monitor as release, so the native object cannot be destroyed
			// mid-extraction; the pointer is re-read because release may run before the task
			// starts, and a zero pointer yields false.
			synchronized (ChronosPackage.this) {
				final long ptr = nativePtr;
				extracted = ptr != 0 && nativeExtractContentsIfNeeded(ptr);
			}
			if (callback != null) {
				// The callback is posted through PlatformRunner whether or not extraction
				// succeeded.
				PlatformRunner.postRunnable(() -> callback.onComplete(extracted));
			}
		});
	}

	public synchronized void release() {
		if (nativePtr != 0) {
			nativeDestroy(nativePtr);
			// Zeroing makes any later release a no-op and makes the getters throw.
			nativePtr = 0;
		}
	}
}
