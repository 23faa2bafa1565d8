/*
 * Extends the kotlinx Job with no added members, so every implementation is also a coroutine Job.
 */
package app.core

import kotlinx.coroutines.Job

interface Marker2 : Job
