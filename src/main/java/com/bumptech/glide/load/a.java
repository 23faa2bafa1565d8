package com.bumptech.glide.load;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Helpers that ask an ordered list of ImageHeaderParser and return the first definite answer.
 */
public final class a {

  /**
   * Yields an orientation; -1 means this parser could not tell.
   */
  public interface f {
    int a(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Yields an image type; UNKNOWN means this parser could not tell.
   */
  public interface g {
    ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Orientation from a stream; a null stream gives -1 without asking any parser.
   */
  public static int b(
      @NonNull List<ImageHeaderParser> parsers,
      @Nullable final InputStream is,
      @NonNull final ArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return -1;
    }

    // Wrapping a stream without mark support gives it mark/reset so each parser can start from the
    // same position.
    final InputStream toUse = is.markSupported() ? is : new RecyclableBufferedInputStream(is, byteArrayPool);
    // Mark the current position before we read the orientation, as all currently available
    // orientation parsers are able to, at least partially, parse the stream. We then
    // reset the stream which allows us to pass it to the next parser. The idea is to share
    // a single stream instance across multiple orientation parsers and then reset it at the
    // end so it can also be used for other things.
    final int MARK_LIMIT = 5 * 1024 * 1024;  // 5 MB
    // Per the InputStream contract, reset may fail if a parser reads past this limit after the
    // mark.
    toUse.mark(MARK_LIMIT);

    return c(
        parsers,
        new f() {
          @Override
          public int a(ImageHeaderParser parser) throws IOException {
            try {
              // Reset runs in finally, so even when a parser throws, the stream is back at the
              // mark for the caller.
              return parser.getOrientation(toUse, byteArrayPool);
            } finally {
              // Reset the stream so that it can be used by either other orientation parsers or
              // to actually decode the image later.
              toUse.reset();
            }
          }
        });
  }

  /**
   * First result other than -1 wins; an empty list gives -1, and an exception stops the loop and
   * propagates.
   */
  public static int c(
      @NonNull List<ImageHeaderParser> orderedParsers, f callback)
      throws IOException {
    int result = -1;
    for (int i = 0, size = orderedParsers.size(); i < size; i++) {
      ImageHeaderParser parser = orderedParsers.get(i);
      result = callback.a(parser);
      if (result != -1) {
        break;
      }
    }
    return result;
  }

  @NonNull
  public static ImageHeaderParser.ImageType e(
      @NonNull List<ImageHeaderParser> parsers,
      @Nullable final InputStream is,
      @NonNull final ArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    final InputStream toUse = is.markSupported() ? is : new RecyclableBufferedInputStream(is, byteArrayPool);

    // Mark the current position before we read the orientation, as all currently available
    // image header parsers are able to, at least partially, parse the stream. We then
    // reset the stream which allows us to pass it to the next parser.
    final int MARK_LIMIT = 5 * 1024 * 1024;  // 5 MB
    toUse.mark(MARK_LIMIT);

    return g(
        parsers,
        new g() {
          @Override
          public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
            try {
              // Type detection does not take the byte array pool, unlike orientation.
              return parser.getType(toUse);
            } finally {
              // Reset the stream so that it can be used by either other parsers or
              // to actually decode the image later.
              toUse.reset();
            }
          }
        });
  }

  @NonNull
  public static ImageHeaderParser.ImageType f(
          @NonNull List<ImageHeaderParser> orderedTypes, @Nullable final ByteBuffer buffer)
          throws IOException {
    // A null buffer gives UNKNOWN; the same buffer goes to every parser and is rewound after
    // each one.
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    return g(
            orderedTypes,
            new g() {
              @Override
              public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                  return parser.getType(buffer);
                } finally {
                  buffer.rewind();
                }
              }
            });
  }

  /**
   * First result other than UNKNOWN wins; an empty list gives UNKNOWN.
   */
  @NonNull
  public static ImageHeaderParser.ImageType g(
      @NonNull List<ImageHeaderParser> orderedParsers, g callback)
      throws IOException {
    for (int i = 0, size = orderedParsers.size(); i < size; i++) {
      ImageHeaderParser parser = orderedParsers.get(i);
      ImageHeaderParser.ImageType result = callback.a(parser);
      if (result != ImageHeaderParser.ImageType.UNKNOWN) {
        return result;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * Each parser reads a fresh stream over the descriptor, rewound before it is opened.
   */
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  public static int a(
      @NonNull List<ImageHeaderParser> parsers,
      @NonNull final ParcelFileDescriptorRewinder descriptorRewinder,
      @NonNull final ArrayPool byteArrayPool)
      throws IOException {
    return c(
        parsers,
        new f() {
          @Override
          public int a(ImageHeaderParser parser) throws IOException {
            InputStream is = null;
            try {
              is = new RecyclableBufferedInputStream(new FileInputStream(descriptorRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
              return parser.getOrientation(is, byteArrayPool);
            } finally {
              if (is != null) {
                try {
                  // A close failure is ignored so it does not replace the parser's result or
                  // exception.
                  is.close();
                } catch (IOException toSuppress) {
                }
              }
              // Rewound again, even after an exception, so later readers start from the beginning.
              descriptorRewinder.rewindAndGet();
            }
          }
        });
  }

  /**
   * Same per-parser rewind scheme as the orientation lookup, for image type.
   */
  @NonNull
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  public static ImageHeaderParser.ImageType d(
      @NonNull List<ImageHeaderParser> parsers,
      @NonNull final ParcelFileDescriptorRewinder descriptorRewinder,
      @NonNull final ArrayPool byteArrayPool)
      throws IOException {
    return g(
        parsers,
        new g() {
          @Override
          public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
            InputStream is = null;
            try {
              is = new RecyclableBufferedInputStream(new FileInputStream(descriptorRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
              return parser.getType(is);
            } finally {
              if (is != null) {
                try {
                  is.close();
                } catch (IOException toSuppress) {
                }
              }
              descriptorRewinder.rewindAndGet();
            }
          }
        });
  }
}
