/*
 * Holds an identity id, a first-frame flag and a URL transformation, with value-style equality and
 * hashing over all three fields.
 */
package app.core

class ThumbnailParams(
    val identityId: String,
    var requiredFirstFrame: Boolean,
    var thumbnailUrlTransformation: Sentinel
) {

    override fun toString(): String {
        return "Params(identityId=$identityId, requiredFirstFrame=$requiredFirstFrame, thumbnailUrlTransformation=$thumbnailUrlTransformation)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThumbnailParams) return false

        if (identityId != other.identityId) return false
        if (requiredFirstFrame != other.requiredFirstFrame) return false
        if (thumbnailUrlTransformation != other.thumbnailUrlTransformation) return false

        return true
    }

    override fun hashCode(): Int {
        var result = identityId.hashCode()
        // The flag adds 1 or 0; e.g. id hash h, flag true and transformation hash t give 31 * (31
        // * h + 1) + t.
        result = 31 * result + (if (requiredFirstFrame) 1 else 0)
        result = 31 * result + thumbnailUrlTransformation.hashCode()
        return result
    }
}
