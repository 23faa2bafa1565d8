package app.core

/** Handed to a [PropertyStore] by its owner; it asks for nothing yet. */
interface StoreCallback
