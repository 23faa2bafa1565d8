package app.core

/** The coroutine copies' name for kotlinx.coroutines' own Job. */
typealias JobHandle = kotlinx.coroutines.Job
