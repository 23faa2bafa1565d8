/*
 * Extracts a zip archive on disk into folders, optionally AES-decrypting the whole file first, and
 * reports the outcome through callbacks. UnzipDesc is a fluent holder for the base folder, archive
 * name, optional sub directory and decryption flag; callers fill it and pass it to unzipAsync,
 * which defers the work to unzip. unzip checks that the archive exists and prepares the target
 * folders. It then streams each entry out, guarding paths with a "../" check and isWithin, and
 * calls onSuccess with the output location relative to the base path. Failures reach onError as
 * UnzipException.
 */
package com.bilibili.player.chronos

import app.core.runDelayed
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class ChronosUnzip {
    class UnzipException(msg: String) : Exception(msg)

    /**
     * Filled by chaining the setters, each of which returns the same instance; the getters derive
     * paths by joining basePath with the other fields using "/".
     */
    class UnzipDesc {
        private var basePath: String? = null
            private set

        private var fileName: String? = null
        private var subDir: String? = null
        private var decrypt: Boolean? = null
        val key = "YOUR_AES_KEY_16B"
        val iv = "0000000000000000"

        /**
         * Yields a path only when subDir is non-null and non-empty; for example, base "/data/res"
         * and subDir "a/b" give "/data/res/a/b".
         */
        fun getSubDirPath(): String? {
            if (subDir != null && subDir?.isNotEmpty() == true){
                return "$basePath/$subDir"
            }
            return null
        }

        fun getZipPath(): String? = "$basePath/$fileName"

        /**
         * A decrypt flag left null counts as false.
         */
        fun isDecrypt() = decrypt ?: false

        fun getBasePath(): String? = basePath

        fun setSubDir(dir: String?): UnzipDesc {
            subDir = dir
            return this
        }

        fun setBasePath(path: String?): UnzipDesc {
            basePath = path
            return this
        }

        fun setDecrypt(decrypt: Boolean?): UnzipDesc {
            this.decrypt = decrypt
            return this
        }

        fun setFileName(src: String?): UnzipDesc {
            fileName = src
            return this
        }

        companion object
    }

    companion object {
        /**
         * Hands the work to runDelayed with 2, and onSuccess or onError are called from the block
         * it runs; note that unzip takes the two callbacks in the opposite order.
         */
        fun unzipAsync(
                desc: UnzipDesc,
                onSuccess: (renamePath: String?) -> Unit,
                onError: (error: Throwable) -> Unit
        ) {
            runDelayed(2) {
                unzip(desc, onError, onSuccess)
            }
        }

        private fun unzip(
                desc: UnzipDesc,
                onError: (error: Throwable) -> Unit,
                onSuccess: (renamePath: String?) -> Unit
        ) {
            desc.getZipPath()?.let {
                val zipFile = File(it)
                // The default output folder is the archive's own folder; it is replaced below when
                // the first entry is a directory.
                var absPath = zipFile.parent
                if (!zipFile.exists()) {
                    onError(UnzipException("zip file not exist"))
                    return
                }

                var renamePath: String? = null

                // With a sub directory set, its parent folder is created here and the full path
                // becomes renamePath, and every file entry is then written to that one path
                // instead of under its own name.
                desc.getSubDirPath()?.let { sdb ->
                    if (sdb.isEmpty()) {
                        return@let
                    }

                    // Rejects sub directories that climb out with "../" before any folder is
                    // created.
                    if (sdb.contains("../")) {
                        onError(UnzipException("invalid extract path"))
                        return
                    }

                    // Only the parent is created, because the last segment is the output path
                    // itself; "/data/res/a/b" creates "/data/res/a".
                    val subPath = sdb.substringBeforeLast("/")
                    val file = File(subPath)

                    if (!file.exists()) {
                        if (!file.mkdirs()) {
                            onError(UnzipException("create rename path folder failed"))
                            return
                        }
                    }

                    renamePath = sdb
                }

                var fileInputStream: FileInputStream? = null
                try {
                    fileInputStream = FileInputStream(zipFile)
                } catch (e: IOException) {
                    onError(UnzipException(e.toString()))
                }

                // An open failure has already been reported through onError, so extraction just
                // stops here.
                if (fileInputStream == null) {
                    return
                }

                var zipInputStream: ZipInputStream? = null
                try {
                    var streamCore: BufferedInputStream? = null;
                    var stream = BufferedInputStream(fileInputStream);
                    // Decryption reads the whole archive into memory, and the entries are then
                    // read from the decrypted bytes instead of the file stream.
                    if (desc.isDecrypt()) {
                        try {
                            // With AES/CBC/NoPadding the input length must be a multiple of 16
                            // bytes; otherwise doFinal throws, and the catch below reports that
                            // through onError.
                            val data = aesCipher(stream.readBytes(),
                                    Cipher.DECRYPT_MODE,
                                    desc.key,
                                    desc.iv)
                            // An empty result, as from an empty archive file, is reported as a
                            // failure rather than unzipped.
                            if (data.isNotEmpty()) {
                                val decodeData = ByteArrayInputStream(data)
                                streamCore = when (decodeData) {
                                    is BufferedInputStream -> decodeData
                                    else -> BufferedInputStream(decodeData, data.size)
                                }
                            } else {
                                onError(UnzipException("decode data failed"))
                                return
                            }
                        } catch (e: Exception) {
                            onError(UnzipException(e.toString()))
                            return
                        } finally {
                            fileInputStream.close()
                        }
                    }

                    // Reads from the decrypted bytes when there are any, and otherwise straight
                    // from the buffered file.
                    zipInputStream = ZipInputStream(streamCore ?: stream)

                    // isFirstEntry lets only the very first entry trigger the rename below, and
                    // isRenameEntry keeps it from happening twice.
                    var isRenameEntry = false
                    var isFirstEntry = true
                    while (true) {
                        val entry = zipInputStream.nextEntry
                        if (entry == null) {
                            break
                        }
                        // Any entry name containing "../" aborts the whole extraction, and files
                        // already written by earlier entries are left on disk.
                        if (entry.name.contains("../")) {
                            onError(UnzipException("invalid extract path"))
                            return@let
                        }
                        // an archive starting with a directory is extracted into "<zip path>_dir"
                        if (!isRenameEntry && isFirstEntry && entry.isDirectory) {
                            absPath = "${it}_dir"
                            isRenameEntry = true
                            val file = File(absPath)
                            if (!file.exists()) {
                                if (!file.mkdirs()) {
                                    onError(UnzipException("create rename path folder failed"))
                                    return@let
                                }
                            }
                        }

                        isFirstEntry = false
                        // Without renamePath, each entry lands under absPath by its own name;
                        // entry "img/a.png" with absPath "/data/res/pkg.zip_dir" goes to
                        // "/data/res/pkg.zip_dir/img/a.png".
                        val path = renamePath ?: "$absPath/${entry.name}"

                        // Containment is checked only for paths built from entry names, since
                        // renamePath was already checked for "../" above.
                        if (renamePath == null && !isWithin("$absPath", path)) {
                            onError(UnzipException("invalid extract path"))
                            return@let
                        }

                        // Parent folders are created on demand because an archive need not list
                        // directory entries before their files.
                        if (!entry.isDirectory) {
                            val file = File(path)
                            file.parentFile?.let { parent ->
                                if (!parent.exists()) {
                                    if (!parent.mkdirs()) {
                                        onError(UnzipException("create folder failed"))
                                        return
                                    }
                                }
                            }

                            val fileOutputStream = FileOutputStream(path)
                            try {
                                // Copies the current entry in 4096-byte chunks until read returns
                                // -1, which ZipInputStream does at the end of each entry rather
                                // than at the end of the archive.
                                val buffer = ByteArray(4096)
                                var len: Int
                                while (zipInputStream.read(buffer).also { len = it } != -1) {
                                    fileOutputStream.write(buffer, 0, len)
                                }
                            } finally {
                                fileOutputStream.close()
                            }
                            zipInputStream.closeEntry()
                        } else {
                            // A directory entry only needs the folder to exist, and a folder that
                            // already exists counts as success.
                            val mkdirs = File(path).let { dir -> dir.isDirectory || dir.mkdirs() }
                            if (!mkdirs) {
                                onError(UnzipException("create folder failed"))
                                return@let
                            }
                        }
                    }

                    // Reports the output path with the base path cut off. With base "/data/res",
                    // absPath "/data/res/pkg.zip_dir" gives "/pkg.zip_dir", while an archive
                    // extracted in place gives an empty string.
                    onSuccess((renamePath ?: absPath).substringAfter(desc.getBasePath()!!))
                } catch (e: IOException) {
                    onError(UnzipException(e.toString()))
                } finally {
                    fileInputStream.close()
                    zipInputStream?.close()
                }

            } ?: kotlin.run {
                onError(UnzipException("no zip file parameter"))
            }
        }


        /**
         * Compares canonical paths so that "." and ".." segments and symlinks are resolved first.
         * Base "/data/res" accepts "/data/res/a" but rejects "/data/resx/a", because the separator
         * is appended before the prefix test.
         */
        private fun isWithin(baseDir: String, path: String): Boolean {
            val base = File(baseDir).canonicalPath
            val target = File(path).canonicalPath
            return target == base || target.startsWith(base + File.separator)
        }

        /**
         * Runs one AES/CBC pass in the given mode, turning the key and IV strings into UTF-8
         * bytes. AES needs a key of 16, 24 or 32 bytes and an IV of 16 bytes, or init throws.
         */
        private fun aesCipher(bytes: ByteArray, mode: Int, key: String, iv: String): ByteArray {
            val keySpec = SecretKeySpec(key.toByteArray(), "AES")
            val ivSpec = IvParameterSpec(iv.toByteArray())
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
            cipher.init(mode, keySpec, ivSpec)
            return cipher.doFinal(bytes)
        }
    }
}
