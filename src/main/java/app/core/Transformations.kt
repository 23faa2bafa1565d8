package app.core

/**
 * How an image request turns its URL into the URL of a thumbnail. The Fresco path loads the URI as
 * given (see ImageUri), so the strategy is carried with the request options only.
 */
interface Transformations
