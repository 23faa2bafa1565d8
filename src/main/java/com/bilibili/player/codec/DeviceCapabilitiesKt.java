/*
 * Static helpers that pass a Context or WindowManager to the shared ICodecCapabilities instance
 * and return its support verdict.
 */
package com.bilibili.player.codec;

import android.content.Context;
import android.view.WindowManager;

public class DeviceCapabilitiesKt {

  public static boolean isSupported(Context context) {
    return ICodecCapabilities.Companion.getInstance().isSupported(context);
  }

  public static boolean isSupportedOnDisplay(WindowManager manager) {
    return ICodecCapabilities.Companion.getInstance().isWindowSupported(manager);
  }

}
