package app.core

/** The thumbnail-URL strategy requests get when they set none: the URL is loaded as given. */
class DefaultSource : Transformations
