/*
 * Holds a device identifier that is computed in the background and read from any thread. init
 * posts initFingerprint to TaskDispatcher when the config flag is on. initFingerprint takes a
 * stored local value from the environment, and in the main process computes and persists a new one
 * when the stored value is blank or invalid. It then publishes the local value and the
 * environment's server value under the write lock. getBuvid reads both under the read lock and
 * prefers the server value.
 */
package app.core

import android.net.Uri
import android.os.Build
import androidx.annotation.WorkerThread
import com.bilibili.lib.biliid.internal.fingerprint.data.collectFingerprintData
import com.priletix.framework.base.BiliContext
import java.util.concurrent.locks.ReentrantReadWriteLock
import tv.danmaku.android.log.BLog

object BuvidFingerprint {

    /**
     * Guards buvidLocal and buvidServer together, so a reader sees both fields from the same
     * initFingerprint pass.
     */
    private val rwLock = ReentrantReadWriteLock()

    private val readLock = rwLock.readLock()

    private val writeLock = rwLock.writeLock()

    /**
     * Read once when the object loads; when false, init schedules nothing and getBuvid returns an
     * empty string.
     */
    private val enabled = Biliid.INSTANCE.getConfig().isFingerprintEnabled()

    private val isMainProcess = BiliContext.isMainProcess()

    /**
     * Stays uninitialized until initFingerprint publishes it, which is why getBuvid checks
     * isInitialized first.
     */
    private lateinit var buvidLocal: String
    private var buvidServer: String? = null
    private lateinit var fingerprintData: FingerprintData

    /**
     * 获取当前设备的buvid（指纹），优先返回buvidServer，未启用时返回空串
     */
    @JvmStatic
    fun getBuvid(): String {
        // Stays empty when the feature is disabled, before initialization, or when both values are
        // blank.
        var result = ""
        if (enabled) {
            readLock.lock()
            try {
                if (!buvidServer.isNullOrBlank()) {
                    result = buvidServer!!
                } else if (::buvidLocal.isInitialized) {
                    result = buvidLocal
                }
            } finally {
                readLock.unlock()
            }
        }
        return result
    }

    @JvmStatic
    fun init() {
        if (enabled) {
            BLog.i("biliid.fingerprint", "Biliid fingerprint enabled.")
            TaskDispatcher.post(3) { initInBackground() }
        } else {
            BLog.i("biliid.fingerprint", "Biliid fingerprint disabled.")
        }
    }

    /**
     * 计算指纹，该方法不能在UI线程中调用
     */
    @WorkerThread
    fun initFingerprint() {
        BLog.dfmt("biliid.fingerprint", "Start init fingerprint.")
        val env = EnvironmentManager.getInstance()
        // 1.最优先，判断环境是否存在合法的buvidLocal
        var buvidLocal = env.refreshToken
        // A stored value counts only if it is non-blank and BuvidUtils accepts the environment;
        // failing either check leads to recalculation.
        if (buvidLocal.isNullOrBlank() || !BuvidUtils.isValid(env)) {
            // 2.回退到本地计算buvidLocal
            if (isMainProcess) {
                BLog.dfmt("biliid.fingerprint", "No buvidLocal in env, calculate right now.")
                //-------计算工作从此处开始
                fingerprintData = collectFingerprintData()
                val uuid = AppInfo3.getInstance().getUuid()
                val calculationResult = BuvidUtils.calculate(uuid, fingerprintData)
                buvidLocal = calculationResult
                //-------计算工作结束
                env.refreshToken = calculationResult
                env.putPreference("brand", Uri.encode(Build.BRAND))
                env.putPreference("model", Uri.encode(Build.MODEL))
            } else {
                // Other processes publish an empty local value instead of computing one, so
                // getBuvid there depends on the server value.
                BLog.d("biliid.fingerprint", "Do not calculate buvidLocal on other process.")
                buvidLocal = ""
            }
        }
        writeLock.lock()
        try {
            this.buvidLocal = buvidLocal
            this.buvidServer = env.userId
        } finally {
            writeLock.unlock()
        }
        BLog.vfmt(
            "biliid.fingerprint",
            "Init fingerprint from env, buvidLocal=%s, buvidServer=%s.",
            this.buvidLocal,
            buvidServer
        )
    }

    @JvmStatic
    private fun initInBackground() {
        initFingerprint()
    }
}
