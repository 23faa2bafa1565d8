package app.core

import android.app.Application

/** The per-process part of the app's start: TvApplication calls [onCreate] last. */
interface IApp {
    fun onCreate(app: Application)
}
