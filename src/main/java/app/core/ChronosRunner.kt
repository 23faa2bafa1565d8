package app.core

/**
 * What runs a loaded engine package: its [runnerInfo] names the package (the key of the package
 * file, from the holder the loader gives it).
 */
class ChronosRunner {
    var runnerInfo: RunnerInfo? = null

    fun setTextHolder(holder: TextHolder) {
        runnerInfo = RunnerInfo(holder.text)
    }

    class RunnerInfo(val title: String?)
}
