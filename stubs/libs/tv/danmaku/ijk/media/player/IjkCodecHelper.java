/*
 * Stand-in for ijkplayer's IjkCodecHelper: asks the platform's MediaCodecList which decoder serves a mime
 * type and whether it or the display handles UHD and HDR.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public final class IjkCodecHelper {
    private IjkCodecHelper() {
    }

    /** The first hardware-listed decoder for the mime type, or null when there is none. */
    public static String getBestCodecName(String mimeType) {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (info.isEncoder()) continue;
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mimeType)) return info.getName();
                }
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    /** Whether the named decoder decodes 3840x2160. */
    public static boolean isUhdSupport(String codecName) {
        if (codecName == null) return false;
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (!info.getName().equals(codecName)) continue;
                for (String type : info.getSupportedTypes()) {
                    MediaCodecInfo.VideoCapabilities caps = info.getCapabilitiesForType(type).getVideoCapabilities();
                    if (caps != null && caps.isSizeSupported(3840, 2160)) return true;
                }
            }
        } catch (RuntimeException ignored) {
        }
        return false;
    }

    /** Whether the default display states any HDR type. */
    public static boolean isHDRSupport(WindowManager wm) {
        if (wm == null || Build.VERSION.SDK_INT < 24) return false;
        Display display = wm.getDefaultDisplay();
        Display.HdrCapabilities caps = display == null ? null : display.getHdrCapabilities();
        return caps != null && caps.getSupportedHdrTypes().length > 0;
    }
}
