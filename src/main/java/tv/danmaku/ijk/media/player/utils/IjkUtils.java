/*
 * Builds a default player configuration and tells whether the current process is the app's main
 * process. It gets the process name by reading the kernel's /proc command-line file for a pid.
 * isMainProcess calls myProcName, which passes the current pid to procName.
 */
package tv.danmaku.ijk.media.player.utils;

import app.core.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaConfigParams;

public class IjkUtils {

    private static String MAIN_PROCESS_NAME = "";

    /**
     * Each call returns a new params object. It sets an initial cache time of 1000, hardware and
     * H.265 decoding, auto-start once prepared, a fixed referer and P2P download.
     */
    public static IjkMediaConfigParams createItemParmas(){
        IjkMediaConfigParams params=new IjkMediaConfigParams();
        params.mInitCacheTime=1000L;
        params.mEnableHwCodec=true;
        params.mEnableH265Codec=true;
        params.mStartOnPrepared=true;
        params.mReferer="http://www.videosite.example";
        params.mEnableP2PDownload=true;
        return params;
    }

    // Secondary processes carry a ':' suffix in their name
    public static boolean isMainProcess(){
        String processName=MAIN_PROCESS_NAME=="" ? myProcName() : MAIN_PROCESS_NAME ;
        // A failed read returns an empty name, which has no ':' and so also counts as main.
        return processName.indexOf(':')==-1;
    }


    // Reads the process name from /proc/<pid>/cmdline, or "" on failure
    public static String procName(int pid){
        try
        {
            FileInputStream fis;
            try {
                fis=new FileInputStream(new File("/proc/"+pid+"/cmdline"));
            } catch (FileNotFoundException e) {
                return "";
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream(128);
            try {
                IoUtils.copy(fis, bos);
            } catch (IOException e) {
                return "";
            }finally
            {
                // Runs in finally so the stream is closed even when the copy fails.
                IoUtils.close(fis);
            }
            // The cmdline data ends in NUL bytes; trim removes them because it strips every
            // leading and trailing char at or below a space.
            String value = bos.toString();
            value=value!=null ? value.trim() : "";
            return value;
        }catch (Exception e)
        {
        }
        // Any other exception also yields an empty name.
        return "";
    }

    public static String myProcName(){
        return procName(android.os.Process.myPid());
    }
}
