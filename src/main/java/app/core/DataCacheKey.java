/*
 * Combines two Glide keys into one cache key: the source key feeds the digest first and the
 * signature second, and equality and hashing both depend on the pair, so the same source with a
 * different signature yields a separate cache entry.
 */
package app.core;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * {@link Key} implementation that wraps a source {@link Key} and a signature {@link Key}.
 */
public final class DataCacheKey implements Key {

  public final Key sourceKey;
  public final Key signature;

  public DataCacheKey(Key sourceKey, Key signature) {
    this.sourceKey = sourceKey;
    this.signature = signature;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Order matters: feeding the signature before the source key would produce a different digest
    // and so miss entries stored under this order.
    sourceKey.updateDiskCacheKey(messageDigest);
    signature.updateDiskCacheKey(messageDigest);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof DataCacheKey) {
      DataCacheKey other = (DataCacheKey) o;
      return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = sourceKey.hashCode();
    // Standard 31-multiplier combination, e.g. hashes 1 and 2 give 31*1+2 = 33.
    result = 31 * result + signature.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "DataCacheKey{" +
            "sourceKey=" + sourceKey +
            ", signature=" + signature +
            '}';
  }
}
