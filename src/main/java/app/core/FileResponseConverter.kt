/*
 * Saves an HTTP response body to a file and returns a path for it. convert names the file from the
 * request id under a fixed subfolder of the request's destPath. ensureFile replaces any old file
 * with a new empty one, and writeStream copies the body in 4096-byte chunks, syncing after each
 * one. Cancellation through ChronosClient and write errors both surface as
 * ResponseProcessException, and both streams are closed either way.
 */
package app.core

import com.bilibili.player.chronos.http.ChronosRequest
import com.bilibili.player.chronos.http.ResponseProcessException
import okhttp3.ResponseBody
import retrofit2.Converter

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import tv.danmaku.android.log.BLog

class FileResponseConverter(private val request: ChronosRequest) :
    Converter<ResponseBody, String> {
    private val bufferSize = 4096
    private val TAG = "FileFormatParser"
    private val downloadDir = "/download_files"

    override fun convert(value: ResponseBody): String {
        val destPath = request.destPath
        //write file
        if (destPath != null) {
            var destFile: String?
            try {
                destFile = "$downloadDir/chronos_file_${request.requestId}"
                val dir = File(destPath)
                val file = File(dir, destFile)
                saveResponseToFile(value.byteStream(), file)
            } catch (e: Exception) {
                // Any failure, including the cancellation raised by writeStream, is rethrown with
                // the request in the message.
                throw ResponseProcessException(
                    "save request failed: $request ${e.message}"
                )
            }
            if (destFile != null) {
                // The returned value is relative to destPath, not the full file path: with
                // requestId 7 it is /download_files/chronos_file_7.
                return destFile
            }
        }
        // Reached when the request has no destPath.
        throw ResponseProcessException("FileFormatParser destFile is null")
    }

    /**
     * Deletes any existing file and creates missing parent directories before creating the file;
     * returns false when createNewFile does not create it.
     */
    private fun ensureFile(destFile: File): Boolean {
        destFile.run {
            if (exists()) {
                delete()
            }
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }

            // Any exception from createNewFile is passed on to the caller.
            return createNewFile()
        }
    }

    @Throws(ResponseProcessException::class, IOException::class)
    private fun saveResponseToFile(inputStream: InputStream, destFile: File) {
        // When createNewFile returns false, nothing is written and no exception is raised.
        if (ensureFile(destFile)) {
            // The descriptor is kept so writeStream can check it and force each chunk to disk.
            val fileOutputStream = FileOutputStream(destFile)
            val fd = fileOutputStream.fd
            writeStream(inputStream, BufferedOutputStream(fileOutputStream), fd)
            BLog.i(TAG, "saveResponseToFile to file ${destFile.absoluteFile} success")
        }
    }

    @Throws(ResponseProcessException::class)
    private fun writeStream(
        inputStream: InputStream,
        outputStream: OutputStream,
        outFd: FileDescriptor
    ) {
        val buffer = ByteArray(bufferSize)
        try {
            var len: Int
            while (true) {
                len = inputStream.read(buffer)
                // A return of -1 means the end of the body.
                if (len == -1) {
                    break
                }
                // Checked after each read and before that chunk is written, so a cancelled
                // download stops partway and leaves the bytes already written in the file.
                if (ChronosClient.isCancelled()) {
                    throw ResponseProcessException("writeStream to file cancelled")
                }
                // If the descriptor is no longer valid, this chunk is dropped but reading goes on
                // to the end of the stream.
                if (outFd.valid().not()) {
                    continue
                }
                outputStream.run {
                    write(buffer, 0, len)
                    flush()
                    // sync forces the flushed bytes to the storage device before the next chunk is
                    // read.
                    outFd.sync()
                }
            }
        } catch (e: Exception) {
            BLog.e(TAG, "writeStream to file failed ${e.message}")
            throw ResponseProcessException(
                "writeStream to file failed ${e.message}"
            )
        } finally {
            // Runs on success, cancellation and failure alike.
            with(IoUtils2) { inputStream.closeQuietly() }
            with(IoUtils2) { outputStream.closeQuietly() }
        }
    }
}
