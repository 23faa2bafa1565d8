/*
 * Reads two things from the tail of an APK: a UTF-8 payload kept at the end of the ZIP comment,
 * and the ID-to-value entries of the block that sits right before the ZIP central directory.
 * readApkComment checks only the last 65537 bytes. readSigningBlocks finds the
 * end-of-central-directory record through readEocd and findEocd, then gets the central directory
 * start from getCentralDirectoryOffset. Both readers open and close their own RandomAccessFile, so
 * no state is shared between calls.
 */
@file:Suppress("DEPRECATION_ERROR")

package app.core

import android.util.Pair
import android.util.SparseArray

import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

import kotlin.math.min

import okhttp3.internal.closeQuietly
import okio.Buffer
import okio.ByteString

object ApkSigningBlockReader {

    /**
     * Six bytes that must end the file for readApkComment; the channel length field sits just
     * before them.
     */
    private val blockMagic = ByteString.of(
        '@'.toByte(),
        'B'.toByte(),
        'I'.toByte(),
        'L'.toByte(),
        'I'.toByte(),
        '!'.toByte()
    )

    /**
     * Expects the tail to be comment length (2 bytes), payload, channel length (2 bytes), marker,
     * with both lengths little-endian. A missing marker returns null. A file under 65537 bytes, or
     * lengths that disagree, throw IOException.
     */
    fun readApkComment(apkPath: String): String? {
        val raf: RandomAccessFile = RandomAccessFile(apkPath, "r")
        try {
            with(raf) {
                val fileSize: Long = length()
                if (fileSize < 65537) {
                    throw IOException("File is too short: $fileSize, path: $apkPath")
                } else {
                    val maxAllowedZipCommentLength = 65535
                    // The window is 65535 comment bytes plus the 2-byte comment length field, so
                    // that field always lies inside it.
                    val commentBlockSize = maxAllowedZipCommentLength + 2
                    val allCommentBytes = ByteArray(commentBlockSize)
                    seek(fileSize - commentBlockSize)
                    readFully(allCommentBytes)
                    val byteString = ByteString.of(
                        allCommentBytes, 0, allCommentBytes.size
                    )
                    if (!byteString.endsWith(blockMagic)) {
                        return null
                    }
                    // Index of the channel length: 65537 - 6 - 2 = 65529.
                    val size = byteString.size() - blockMagic.size() - 2
                    val channelSize = readShortAt(byteString, size)
                    if (channelSize > maxAllowedZipCommentLength - blockMagic.size()) {
                        throw IOException("Illegal channel sz: $channelSize, path: $apkPath")
                    } else {
                        // Example: channelSize 10 gives offset 65519. The comment length there
                        // must be 65537 - 65519 - 2 = 16, and the payload is the 8 bytes from
                        // 65521 to 65529. So channelSize counts the payload plus the comment
                        // length field in front of it.
                        val offset = size - channelSize
                        val commentSize = readShortAt(byteString, offset)
                        if (commentSize + offset + 2 != byteString.size()) {
                            throw IOException("Illegal comment sz: $commentSize, path: $apkPath")
                        } else {
                            val source = offset + 2
                            return byteString.substring(
                                source,
                                byteString.size() - blockMagic.size() - 2
                            ).utf8()
                        }
                    }
                }
            }
        } finally {
            raf.closeQuietly()
        }
    }

    /**
     * Returns each entry of the block below the central directory, keyed by its 4-byte ID. The
     * EOCD must point at a central directory that ends right at it, the 24-byte footer must hold
     * two fixed longs, and the sizes in header and footer must match.
     */
    fun readSigningBlocks(apkPath: String): SparseArray<Buffer> {
        val raf: RandomAccessFile = RandomAccessFile(apkPath, "r")
        try {
            with(raf) {
                val markEocd = readEocd(this)
                val eocdOffset = markEocd.first
                val eocd = markEocd.second
                eocd.position(eocdOffset)
                // The buffer holds the file's last capacity() bytes, so adding length() -
                // capacity() turns the record's buffer index into a file offset. For example,
                // index 65535 in a 65557-byte buffer of a 200000-byte file is file offset 199978.
                val centralDirOffset =
                    getCentralDirectoryOffset(eocd, (eocdOffset + (length() - eocd.capacity())).toInt())
                // Leaves room for the 8-byte leading size plus the 24-byte footer.
                if (centralDirOffset < 32) {
                    throw IOException("APK too small for APK Signing Block. ZIP Central Directory offset: $centralDirOffset")
                } else {
                    // find block info.
                    val footerSize = 24
                    val footer = ByteBuffer.allocate(footerSize).apply { order(ByteOrder.LITTLE_ENDIAN) }
                    seek(centralDirOffset - footer.capacity())
                    readFully(footer.array(), footer.arrayOffset(), footer.capacity())
                    if (footer.getLong(8) != 2334950737559900225L ||
                            footer.getLong(16) != 3617552046287187010L
                        ) {
                            throw IOException("No APK Signing Block before ZIP Central Directory")
                        }
                        val signingBlockSize = footer.getLong(0)
                        // The stored size leaves out its own 8-byte leading field, so it covers at
                        // least the footer. The upper bound keeps 8 + size inside an Int; a size
                        // of 100 means a 108-byte block.
                        if (signingBlockSize < footer.capacity() || signingBlockSize > 0x7fff_ffff - 8) {
                            throw IOException("APK Signing Block size out of range: $signingBlockSize")
                        } else {
                            val signingBlockSizeInt = (8 + signingBlockSize).toInt()
                            val signingBlockOffset = centralDirOffset - signingBlockSizeInt
                            if (signingBlockOffset < 0) {
                                throw IOException("APK Signing Block offset out of range: $signingBlockOffset")
                            } else {
                                val signingBlock = ByteBuffer.allocate(signingBlockSizeInt).apply { order(ByteOrder.LITTLE_ENDIAN) }
                                seek(signingBlockOffset)
                                readFully(signingBlock.array(), signingBlock.arrayOffset(), signingBlock.capacity())
                                // Also moves position to 8, where the first entry starts.
                                val lastSizeInt = signingBlock.long
                                if (lastSizeInt != signingBlockSize) {
                                    throw IOException("APK Signing Block sizes in header and footer do not match: $lastSizeInt vs $signingBlockSize")
                                } else {
                                    // read blocks.
                                    val result = SparseArray<Buffer>()
                                    // Hides the footer from the loop; with a 108-byte block,
                                    // entries span indexes 8 to 84.
                                    signingBlock.limit(signingBlock.limit() - footer.capacity())
                                    var pairCount = 0
                                    while (signingBlock.hasRemaining()) {
                                        pairCount++
                                        if (signingBlock.remaining() < 8) {
                                            throw IOException("Insufficient data to read size of APK Signing Block entry #$pairCount")
                                        }
                                        // Entry layout: 8-byte length, 4-byte ID, then length - 4
                                        // value bytes; a length under 4 cannot hold the ID.
                                        val pairSize = signingBlock.long
                                        if (pairSize < 4 || pairSize > 0x7fffffff) {
                                            throw IOException("APK Signing Block entry #$pairCount size out of range: $pairSize")
                                        }
                                        val entryLength = pairSize.toInt()
                                        // Taken before the ID is read, so the jump at the end
                                        // passes both ID and value whether or not the entry was
                                        // kept.
                                        val nextEntryPos = signingBlock.position() + entryLength
                                        if (entryLength > signingBlock.remaining()) {
                                            throw IOException("APK Signing Block entry #$pairCount size out of range: $entryLength, available: ${signingBlock.remaining()}")
                                        } else {
                                            val entryId = signingBlock.int
                                            // every entry except this id is kept
                                            if (entryId != 1896449818) {
                                                // The value starts after the 4-byte id and spans
                                                // entryLength - 4 bytes. SparseArray.put replaces,
                                                // so a repeated id keeps the later entry.
                                                result.put(entryId, Buffer().apply {
                                                    // sign buffer start position.
                                                    write(signingBlock.array(), signingBlock.position(), entryLength - 4)
                                                })
                                            }
                                            signingBlock.position(nextEntryPos)
                                        }
                                    }
                                    return result
                                }
                            }
                        }
                    }
            }
        } finally {
            raf.closeQuietly()
        }
    }

    /**
     * Masks off sign extension in the buffer's byte order, so bytes FF FF give 65535, not -1.
     */
    fun readUnsignedShort(buffer: ByteBuffer, offset: Int): Int {
        return buffer.getShort(offset).toInt() and 0xffff
    }


    fun readUnsignedInt(buffer: ByteBuffer, offset: Int): Long {
        return buffer.getInt(offset).toLong() and 0xffffffffL
    }

    /**
     * Reads the last min(size - 22, 65535) + 22 bytes, room for the 22-byte record and the longest
     * comment. A 1000-byte file is read whole; a 1 MB file is read as 65557 bytes. Returns the
     * record's start inside that little-endian buffer.
     */
    fun readEocd(file: RandomAccessFile): Pair<Int, ByteBuffer> {
        val fileSize = file.length()
        if (fileSize < 22L) {
            throw IOException("File is too short: $fileSize")
        }
        val maxAllowedZipCommentLength = 65_535
        val buffer = ByteBuffer.allocate(min(fileSize - 22, maxAllowedZipCommentLength.toLong()).toInt() + 22)
            .apply { order(ByteOrder.LITTLE_ENDIAN) }

        file.seek(fileSize - buffer.capacity())
        file.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity())
        val eocdOffset = findEocd(buffer) ?: throw IOException("ZIP End of Central Directory record not found")

        // findEocd reports the index just past the 22-byte fixed part.
        return Pair.create(eocdOffset.first!! - 22, buffer)
    }

    /**
     * Tries comment lengths k = 0, 1, ... up to min(capacity - 22, 65535). It accepts the record
     * at capacity - 22 - k when the signature matches and the comment length field at offset 20
     * equals k, so the shortest fitting comment wins. Returns null when nothing fits or the buffer
     * is under 22 bytes.
     */
    fun findEocd(zipContents: ByteBuffer): android.util.Pair<Int, Int>? {
        val maxAllowedZipCommentLength = 65535
        val fileCommentLengthOffset = 20L
        val bufferSize = zipContents.capacity().toLong()
        if (bufferSize < 22) {
            return null
        }
        val eocdWithEmptyCommentStartPosition: Int = (bufferSize - 22).toInt()
        run loop@{
            var expectedCommentLength = 0
            val maxCommentSize = min(eocdWithEmptyCommentStartPosition, maxAllowedZipCommentLength)
            while (expectedCommentLength <= maxCommentSize) {
                val eocdStartPosition = eocdWithEmptyCommentStartPosition - expectedCommentLength
                val potentialEocdSignature: Int = zipContents.getInt(eocdStartPosition)
                if (potentialEocdSignature == 101010256) {
                    val actualCommentLength: Int = readUnsignedShort(zipContents, eocdStartPosition + fileCommentLengthOffset.toInt())
                    if (actualCommentLength == expectedCommentLength) {
                        return android.util.Pair.create(
                            Integer.valueOf((eocdStartPosition + 22)),
                            Integer.valueOf(actualCommentLength)
                        )
                    }
                }
                if (expectedCommentLength == maxCommentSize) {
                    return null
                }
                expectedCommentLength++
            }
        }
        return null
    }

    /**
     * Reads the central directory offset (field 16) and size (field 12) of the record at
     * eocd.position(); eocdOffset is that record's file offset. Offset 5000 and size 300 pass only
     * with the record at 5300.
     */
    fun getCentralDirectoryOffset(eocd: ByteBuffer, eocdOffset: Int): Long {
        val cdStartOffset = readUnsignedInt(eocd, eocd.position() +  16)
        // the central directory must not start after the end of central directory record.
        if (cdStartOffset > eocdOffset) {
            throw IOException(
                "ZIP Central Directory offset out of range: $cdStartOffset. ZIP End of Central Directory offset: $eocdOffset"
            )
        }
        val cdSizeOffset = eocd.position() + 12
        val cdSize: Long =
            readUnsignedInt(eocd, cdSizeOffset)
        val cdEndOffset: Long = cdStartOffset + cdSize
        if (cdEndOffset != eocdOffset.toLong()) {
            throw IOException(
                "ZIP Central Directory is not immediately followed by End of Central Directory"
            )
        }
        return cdStartOffset
    }
    
    /**
     * Little-endian unsigned: bytes 34 12 give 4660.
     */
    private fun readShortAt(string: ByteString, offset: Int): Int {
        val b1 = string.getByte(offset).toInt() and 0xff
        val b2 = string.getByte(offset + 1).toInt() and 0xff
        return b1 or (b2 shl 8)
    }
}
