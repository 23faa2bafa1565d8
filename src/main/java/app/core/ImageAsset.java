/*
 * Describes an image by width, height, id, file name and directory name, all fixed at
 * construction. It also holds a nullable Bitmap that starts null and can be set or replaced later
 * through setBitmap.
 */
package app.core;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public class ImageAsset {

  public final int width;
  public final int height;
  /**
   * The only non-final field, so the same asset can gain, swap or drop its bitmap after creation.
   */
  @Nullable public Bitmap bitmap;
  public final String id;
  public final String fileName;
  public final String dirName;

  /**
   * Annotated for use only from within the same library.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public ImageAsset(int width, int height, String id, String fileName, String dirName) {
    this.width = width;
    this.height = height;
    this.id = id;
    this.fileName = fileName;
    this.dirName = dirName;
  }

  @Nullable
  public Bitmap getBitmap() {
    return bitmap;
  }

  public String getFileName() {
    return fileName;
  }

  public int getHeight() {
    return height;
  }

  public String getId() {
    return id;
  }

  public int getWidth() {
    return width;
  }

  /**
   * Set a bitmap that this ImageAsset should return.
   */
  public void setBitmap(@Nullable Bitmap bitmap) {
    this.bitmap = bitmap;
  }
}
