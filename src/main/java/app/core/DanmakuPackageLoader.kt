/*
 * Loads a danmaku chronos package, either from an in-memory cache keyed by a hashed name and
 * version, or by copying an asset into the cache directory and reading it from there. loadPackage
 * posts the work through HandlerThreads and completes a bolts task. loadFromAssets fills the cache
 * that later calls hit.
 */
package app.core

import android.content.Context
import com.bilibili.cron.ChronosPackage
import bolts.CancellationToken as ReportContext
import bolts.Task as PackageFuture
import bolts.TaskCompletionSource as ResultEmitter
import com.priletix.framework.base.BiliContext
import java.io.File
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

/**
 * 弹幕包加载器
 */
class DanmakuPackageLoader {
    /**
     * Read and written from posted work, so it must tolerate access from other threads.
     */
    @JvmField
    val packages = ConcurrentHashMap<String, ChronosPackage>()  // 包缓存

    /**
     * 加载package任务
     *
     * @param chronosRunner 目前用不到
     * @return 加载结果
     */
    fun loadPackage(chronosRunner: ChronosRunner?, cancellationToken: ReportContext): PackageFuture<ChronosPackageHolder> {
        val result = ResultEmitter<ChronosPackageHolder>()
        // The caller gets the task at once, and it completes when the posted block sets a result
        // or cancels.
        HandlerThreads.post(3) {
            val application = BiliContext.getApplication()
            val applicationContext: Context? = application?.applicationContext
            // Fails without touching the cache or assets when the task was cancelled or no
            // application context exists.
            if (cancellationToken.isCancellationRequested || applicationContext == null) {
                result.setCancelled()
                return@post
            }
            val pkgKey = buildKey("0.1.2") // 获取对应的key
            // A cache hit builds a fresh holder and runner but reuses the cached package; the
            // runner's text is the package key.
            if (packages[pkgKey] != null) { // 有内存缓存，直接使用
                val chronosPackageHolder = ChronosPackageHolder()
                val textHolder = TextHolder()
                textHolder.text = pkgKey
                val runner = ChronosRunner()
                runner.setTextHolder(textHolder)
                chronosPackageHolder.runner = runner
                chronosPackageHolder.chronosPackage = packages[pkgKey]
                result.setResult(chronosPackageHolder)
            } else {
                // 从assets中加载
                result.setResult(loadFromAssets(applicationContext))
            }
        }
        return result.task
    }

    /**
     * @param ctx Application context
     */
    fun loadFromAssets(ctx: Context): ChronosPackageHolder {
        // On any exception this holder is still returned, with fields set only up to the failing
        // step.
        val holder = ChronosPackageHolder()
        var ins: InputStream? = null
        try {
            // 从assets中获取文件
            val assetName = "danmaku-flame-master.cron" // 对应的assets中文件名

            val key = buildKey("0.1.2") // 包对应的key
            // 计算缓存文件路径
            val desFile = File(ctx.cacheDir, "chronos_pkg" + File.separator + key)
            // The asset is copied only once, and an existing file is read as it is, so new asset
            // content needs a new key to be picked up.
            if (!desFile.exists()) { // 本地不存在，从assets中复制
                ins = ctx.resources.assets.open(assetName)
                StreamCopier.copy(ins, desFile) // 复制到本地目录
            }
            val textHolder = TextHolder()
            textHolder.text = key
            val `package` = ChronosPackage.createPackageFromFile(ctx, desFile) // 读取本地包
            val runner = ChronosRunner()
            runner.setTextHolder(textHolder)
            holder.runner = runner
            holder.chronosPackage = `package`
            // A null package throws here; the catch swallows it and the cache stays unchanged.
            packages[key] = `package`!! // 保存至内存
        } catch (e: Exception) {
        } finally {
            with(IoUtils2) { ins.closeQuietly() }
        }
        return holder
    }

    /**
     * 组建需要的Package Key
     */
    fun buildKey(pkgVersion: String): String {
        val name = "danmaku-flame-master.cron" // 对应的assets中文件名
        // The key depends only on the fixed asset name and the given version, so both loaders
        // agree on it for the same version string.
        return KeyUtil.hash(name + pkgVersion)
    }

    companion object
}
