package app.core

/** A table of preset image sizes ([PreviewSizeTable]). */
interface SizeTable
