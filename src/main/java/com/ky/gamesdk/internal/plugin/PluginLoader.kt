/*
 * Loads the SDK's plugin APKs into the plugin manager, keeping each one as <name>.apk in a private
 * directory named after the SDK version. A plugin missing from that directory is first copied from
 * the bundled assets. asyncLoadAndUpgradePlugins also compares the stored APK's versionCode with a
 * server-provided PluginVersion and swaps in a downloaded copy when the server's is newer. Both
 * async entry points first clear the oat directory (on API 30 and later), then walk the plugins in
 * list order on the IO executor. Packages the plugin manager reports as already loaded are
 * skipped, so repeated calls never load a plugin twice.
 */
package com.ky.gamesdk.internal.plugin

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.didi.virtualapk.PluginManager
import com.ky.gamesdk.internal.AsyncExecutor
import com.ky.gamesdk.internal.PluginVersion
import com.ky.gamesdk.internal.api.ApiServiceHolder
import com.ky.gamesdk.sdkVersionName
import com.ky.gamesdk.util.FileIOUtils
import com.ky.gamesdk.util.FileUtils
import com.ky.gamesdk.util.Logger
import okhttp3.Request
import java.io.File
import java.io.IOException

object PluginLoader {

    private const val TAG = "PluginLoader"
    private const val assetPluginDir = "kysdk/plugins"
    /**
     * The name includes the SDK version, so after an SDK update a different directory is used and
     * plugins are copied from assets again instead of reusing older files.
     */
    private val pluginDirName = "plugins-${sdkVersionName}"

    // 不包含插件文件名后缀
    private val pluginNames = arrayOf("base", "login", "pay", "center", "stats")
    private const val apkSuffix = ".apk"

    /**
     * Maps a plugin name to the package name used to ask the plugin manager whether that plugin is
     * already loaded; a name not listed here yields a null package name.
     */
    private val pluginPackages = mapOf(
        "base" to "com.ky.gamesdk.plugin.base",
        "login" to "com.ky.gamesdk.plugin.login",
        "pay" to "com.ky.gamesdk.plugin.pay",
        "center" to "com.ky.gamesdk.plugin.center",
        "stats" to "com.ky.gamesdk.plugin.stats"
    )

    fun cleanupOatFiles(context: Context) {
        deleteOatFiles(context)
    }

    private fun deleteOatFiles(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.d(TAG, "deleteOatFiles")
            // Removes the oat subdirectory of the plugin directory only on Android 11 (API 30) and
            // later; on older releases nothing is deleted.
            FileUtils.deleteDir(File(getPluginDir(context), "oat"))
        }
    }

    /**
     * Loads one plugin with no version check: if <name>.apk is absent it copies the asset
     * kysdk/plugins/<name> into it, then hands the file to the plugin manager; if the asset is
     * missing, AssetManager.open throws and the exception reaches the caller.
     */
    private fun loadPluginByName(context: Context, name: String) {
        val packageName = pluginPackages[name]
        if (PluginManager.getInstance(context).getLoadedPlugin(packageName) == null) {
            val plugin = getPluginFile(context, name)
            if (!plugin.exists()) {
                Logger.debug(TAG, "plugin :${name} not exist, copy form assets.")
                context.assets.open("${assetPluginDir}/${name}")
                    .let { stream ->
                        FileIOUtils.writeFileFromIS(plugin, stream)
                    }
            }
            // Checked again after the copy, so a failed write is logged instead of being passed to
            // loadPlugin.
            if (plugin.exists()) {
                Logger.debug(TAG, "load plugin : $name")
                PluginManager.getInstance(context).loadPlugin(plugin)
            } else {
                Logger.debug(TAG, "load plugin : $name failed.")
            }
        } else {
            Logger.debug(TAG, "plugin : $name is loaded.")
        }
    }

    fun loadPlugin(context: Context, name: String) {
        loadPluginByName(context, name)
    }

    fun getPluginNames(): Array<String> {
        return pluginNames
    }

    /**
     * All names are loaded in order under one try, so the first exception skips every remaining
     * plugin; the callback runs in finally, on the thread running this block, whether loading
     * succeeded or not.
     */
    fun asyncLoadPlugins(context: Context, callback: (() -> Unit)? = null) {
        Logger.debug(TAG, "asyncLoadPluginsQuickly...")
        AsyncExecutor.runOnIoThread {
            try {
                cleanupOatFiles(context)
                getPluginNames().forEach {
                    loadPlugin(context, it)
                }
            } catch (ex: Exception) {
                Logger.err(TAG, "load plugin error.", ex)
            } finally {
                callback?.invoke()
            }
        }
    }

    /**
     * True only when the stored APK could be read (versionCode not 0) and the server version is
     * strictly greater; for example, stored 3 and server 5 upgrades, while stored 5 and server 5,
     * or an unreadable file, do not.
     */
    private fun needsUpgrade(context: Context, plugin: PluginVersion): Boolean {
        val installedVersionCode = getInstalledVersionCode(context, plugin)
        return installedVersionCode != 0 && plugin.version > installedVersionCode
    }

    /**
     * Unlike asyncLoadPlugins, each plugin is tried on its own, so one failure does not stop the
     * rest unless the failing plugin is base, in which case every plugin after it in newPlugins is
     * skipped; no completion callback is offered.
     */
    fun asyncLoadAndUpgradePlugins(context: Context, newPlugins: List<PluginVersion>) {
        Logger.debug(TAG, "asyncLoadAndUpgradePlugins...")
        AsyncExecutor.runOnIoThread {
            cleanupOatFiles(context)
            for (plugin in newPlugins) {
                try {
                    loadOrUpgradePlugin(context, plugin)
                } catch (ex: Exception) {
                    Logger.err(TAG, "load plugin error.", ex)
                    if ("base" == plugin.fileName) {
                        // base plugin 加载失败时不能加载其他的插件
                        break
                    }
                }
            }
        }
    }

    private fun getPluginFile(context: Context, name: String): File {
        return File(getPluginDir(context), getPluginFileName(name))
    }

    private fun getPluginFileName(pluginName: String): String {
        return "$pluginName$apkSuffix"
    }

    /**
     * blocking download operation, make sure to run this in the background.
     */
    private fun downloadPlugin(url: String, target: File) {
        // Runs synchronously through OkHttp's execute(), so network errors reach the caller as
        // IOException; on a status outside 200–299 the target file is not written.
        val request = Request.Builder()
            .get()
            .url(url)
            .build()
        val response = ApiServiceHolder.getHttpClient().newCall(request).execute()
        if (response.isSuccessful) {
            response.body()?.let { body ->
                body.byteStream().use {
                    FileIOUtils.writeFileFromIS(target, it)
                }
            }
        } else {
            response.close()
        }
    }

    /**
     * Reads versionCode from the stored APK without installing it; returns 0 when the file is
     * missing or cannot be parsed, which needsUpgrade treats as no upgrade.
     */
    private fun getInstalledVersionCode(context: Context, plugin: PluginVersion): Int {
        val plugFile = getPluginFile(context, plugin.fileName)
        return if (plugFile.exists()) {
            context.packageManager.getPackageArchiveInfo(
                plugFile.path,
                PackageManager.GET_ACTIVITIES
            )?.versionCode ?: 0
        } else {
            0
        }
    }

    /**
     * Follows the same flow as loadPluginByName but adds an upgrade step between the asset copy
     * and the load, so when no APK was stored yet the version check runs against the fresh asset
     * copy. Exceptions from the asset copy or the plugin manager reach the caller, while download
     * IOExceptions are caught here.
     */
    fun loadOrUpgradePlugin(context: Context, plugin: PluginVersion) {
        val pluginName = plugin.fileName
        val packageName = pluginPackages[pluginName]
        if (PluginManager.getInstance(context).getLoadedPlugin(packageName) == null) {
            val plugFile = getPluginFile(context, pluginName)

            if (!plugFile.exists()) {
                Logger.debug(TAG, "plugin :${pluginName} not exist, copy form assets.")
                context.assets.open("${assetPluginDir}/${pluginName}")
                    .let { stream ->
                        FileIOUtils.writeFileFromIS(plugFile, stream)
                    }
            }

            if (needsUpgrade(context, plugin)) {
                Logger.debug(TAG, "upgrade plugin: $pluginName")
                // The download goes to <name>.downloading first, so the current <name>.apk stays
                // intact until the download finishes.
                val downloadingFile = File(getPluginDir(context), getDownloadingFileName(pluginName))
                try {
                    downloadPlugin(plugin.downloadUrl, downloadingFile)
                } catch (ex: IOException) {
                    Logger.err(TAG, "download plugin error.", ex)
                    downloadingFile.delete()
                }
                // 下载好了才替换，下载失败时仍加载原来的插件
                if (downloadingFile.exists()) {
                    // The old APK is removed first so that the rename to <name>.apk has a free
                    // target name.
                    plugFile.delete()
                    FileUtils.rename(downloadingFile, getPluginFileName(pluginName))
                }
            }

            if (plugFile.exists()) {
                Logger.debug(TAG, "load plugin : $pluginName")
                PluginManager.getInstance(context).loadPlugin(plugFile)
            } else {
                Logger.debug(TAG, "load plugin : $pluginName failed.")
            }
        } else {
            Logger.debug(TAG, "plugin : $pluginName is loaded.")
        }
    }

    private fun getDownloadingFileName(pluginName: String): String {
        return "${pluginName}.downloading"
    }

    private fun getPluginDir(context: Context): File {
        // getDir creates the directory if it does not exist yet; Android places it under the app's
        // data directory with an app_ prefix.
        return context.getDir(pluginDirName, Context.MODE_PRIVATE)
    }

}
