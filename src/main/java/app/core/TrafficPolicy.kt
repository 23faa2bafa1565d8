/*
 * Holds the adaptive send interval, batch size and package size, read once from the session config
 * on first use. adjustForCongestion(true) backs off by dropping package size, lengthening the
 * interval and halving the batch, while adjustForCongestion(false) calls recover, which steps each
 * value back toward its base or maximum. In the foreground the interval reads as one second
 * whatever the stored value.
 */
package app.core

import java.util.Random
import tv.danmaku.android.log.BLog

object TrafficPolicy {

    private const val TAG = "neuron.traffic"

    private val baseInterval: Long
    private val maxInterval: Long
    private var currentInterval: Long

    private val maxBatchSize: Int
    private val maxPackageSize: Int

    private val congestionPackageSize: Int
    private val batchIncrement: Int

    private var packageSize: Int
    private var batchSize: Int

    private val jitterBound: Int
    private val enabled: Boolean
    private val initialBatch: Int

    init {
        val config = NeuronHelper.getInstance().session

        baseInterval = config.intervalSeconds * 1000L
        maxInterval = config.maxIntervalSeconds * 1000L
        currentInterval = baseInterval

        maxBatchSize = config.maxBatchSize
        maxPackageSize = config.maxPackageSize
        congestionPackageSize = config.congestionPackageSize

        batchIncrement = config.batchIncrement
        packageSize = maxPackageSize
        batchSize = maxBatchSize
        initialBatch = config.initialBatch
        // Upper bound for the random extra delay, e.g. a base of 10000 ms gives 0 to 4999 ms.
        jitterBound = (baseInterval / 2).toInt()
        enabled = config.enabled
        BLog.i(
            TAG,
            "Traffic policy initial interval=${getInterval()}, batchSize=$batchSize"
        )
    }

    fun getInterval(): Long {
        return if (AppStatus.getInstance().isForeground) {
            1000L
        } else {
            currentInterval
        }
    }


    /**
     * 获取分批数量
     */
    fun getBatchCount(): Int {
        return try {
            // E.g. a default of 10000 ms over a background interval of 3000 gives 3, and in the
            // foreground 10000/1000 gives 10; a quotient of 0 becomes 1, and dividing by a zero
            // interval throws, which is caught and also yields 1.
            val num = (getDefaultInterval() / getInterval()).toInt()
            if (num > 0) num else 1
        } catch (e: Exception) {
            BLog.e(TAG, e.toString())
            1
        }
    }

    fun recover() {
        // Shrinks by one second per call, clamped at base, e.g. base 5000 with current 5500 goes
        // to 4500, then to 5000.
        if (currentInterval > baseInterval) {
            currentInterval = currentInterval - 1000
        }

        if (currentInterval < baseInterval) {
            currentInterval = baseInterval
        }

        // Package size climbs by one per call and batch size by batchIncrement, with the batch
        // clamped to its maximum.
        if (packageSize < maxPackageSize) {
            packageSize += 1
        }
        if (batchSize < maxBatchSize) {
            batchSize += batchIncrement
        }

        if (batchSize > maxBatchSize) {
            batchSize = maxBatchSize
        }

        BLog.i(
            TAG,
            "Traffic policy recover interval=${getInterval()}, batchSize=$batchSize, packageSize=$packageSize"
        )
    }

    fun adjustForCongestion(congestion: Boolean) {
        if (!congestion) {
            recover()
            return
        }

        if (congestion) {
            packageSize = congestionPackageSize
        }

        // 拥塞的时候以baseInterval间隔增长
        if (currentInterval < maxInterval) {
            currentInterval = currentInterval + baseInterval
            currentInterval = currentInterval + Random().nextInt(jitterBound)
        }


        // E.g. a batch of 40 with package size 10 halves to 20; a batch at or below package size
        // is kept.
        if (batchSize > packageSize) {
            batchSize /= 2  //折半
        }

        BLog.w(
            TAG,
            "Traffic policy updated by congestion interval=${getInterval()}, batchSize=$batchSize, packageSize=$packageSize"
        )
    }

    /**
     * 每次发包个数
     */
    fun getBatchSize(): Int {
        return batchSize
    }

    /**
     * 每个包大小
     */
    fun getPackageSize(): Int {
        return packageSize
    }

    /**
     * 每次发包间隔, 默认为10秒
     */
    fun getDefaultInterval(): Long {
        // The region string is read as seconds; null or non-numeric text gives 10, and "30" gives
        // 30000 ms.
        val intervalRegion = NeuronHelper.getInstance().region
        val num = intervalRegion?.toIntOrNull() ?: 10
        return num * 1000L
    }

}
