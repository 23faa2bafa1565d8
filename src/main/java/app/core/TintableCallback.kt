package app.core

/** Handed to a BiliImageView by whoever re-tints it (for a theme change); the view keeps it. */
interface TintableCallback
