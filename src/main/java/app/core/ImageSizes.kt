package app.core

/** Size checks of image requests. */
object ImageSizes {
    /** Both sides given: positive, or Int.MIN_VALUE (the original size). */
    @JvmStatic
    fun isSizeSet(width: Int, height: Int): Boolean = isSet(width) && isSet(height)

    private fun isSet(size: Int) = size > 0 || size == Int.MIN_VALUE
}
