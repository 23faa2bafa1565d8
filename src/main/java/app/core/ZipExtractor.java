package app.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {


    /**
     * Returns true only if the output was already current, meaning the same timestamp and length,
     * or if it was fully copied with a known nonzero size. A missing entry, an unknown size or an
     * empty entry returns false.
     */
    public static boolean extractZipEntry(final String zipFileName, final String zipEntryName, final String outputFileName) {
        final File outputFile = new File(outputFileName);
        final File parentFile = outputFile.getParentFile();
        // A plain file standing where the parent should be is deleted so that mkdirs can create
        // the directory.
        if (!parentFile.isDirectory()) {
            parentFile.delete();
            if (!parentFile.mkdirs()) {
                return false;
            }
        }
        final byte[] buf = new byte[1024 * 32];
        int ret;
        long totalBytes = 0L;
        ZipFile zipFile = null;
        InputStream is = null;
        OutputStream os = null;
        long size = -1L;
        try {
            zipFile = new ZipFile(zipFileName);
            final ZipEntry zipEntry = zipFile.getEntry(zipEntryName);
            if (zipEntry != null) {
                size = zipEntry.getSize();
                if (outputFile.lastModified() != zipEntry.getTime() || size != outputFile.length()) {
                    is = zipFile.getInputStream(zipEntry);
                    os = new FileOutputStream(outputFileName);
                    while ((ret = is.read(buf)) > 0) {
                        os.write(buf, 0, ret);
                        totalBytes += (long)ret;
                    }
                }
                else {
                    return true;
                }
            }
        }
        catch (IOException e) {
            return false;
        }
        finally {
            if (os != null) {
                try {
                    os.close();
                }
                catch (IOException ignored) {}
            }
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException ignored) {}
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                }
                catch (IOException ignored) {}
            }
        }
        // size stays -1 when the entry is absent, so that case fails here as well.
        final boolean result = size > 0L && size == totalBytes;
        if (result) {
            return outputFile.setLastModified(0L);
        }
        return result;
    }
}
