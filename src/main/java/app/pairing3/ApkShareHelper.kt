/*
 * Copies the installed base APK into a freshly cleared cacheDir/share folder, either as is or
 * inside a zip with one entry, and exposes it through a FileProvider content Uri. createShareUri
 * does the blocking file work and returns null for split installs, a missing source file, a failed
 * mkdirs or an IOException. shareApk runs it on the IO dispatcher and shows a failure toast on
 * null. Otherwise it opens a system chooser with a read grant on the Uri. Each call deletes the
 * share folder first, so only the latest prepared file is left there.
 */
package app.pairing3

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.torneno.android.R
import androidx.core.content.FileProvider
import clipboard.ClipboardHelper
import app.util.withNewTaskIfNeeded as prepareShareIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * 把当前正在运行的 APK（安装包本体）以文件分享出去，方便另一台手机通过任意渠道安装 torneno。
 *
 * 只处理单 APK 安装；存在 splitSourceDirs 时不分享（返回 null）。
 */
object ApkShareHelper {
    /**
     * 准备好分享文件：清空 cacheDir/share/ 后复制一份安装包（或打成 zip）到其中，再生成 FileProvider Uri。
     * 失败返回 null（caller 给用户提示）。
     */
    fun createShareUri(context: Context, zip: Boolean): Uri? {
        val info = context.applicationInfo
        // splitSourceDirs can be null on a plain install; orEmpty turns that into an empty list,
        // so a null array and an empty array both count as a single APK.
        val srcs = info.splitSourceDirs.orEmpty().toList()
        val singleApk = srcs.isEmpty()
        if (singleApk) {
            val src = File(info.sourceDir)
            if (!src.isFile) return null
            // versionName may be null; the fallback gives names like "torneno-app.apk".
            val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "app"
            // Clearing the whole folder removes output from earlier calls, such as an APK from an
            // older version, so the folder holds only this call's file.
            val shareDir = File(context.cacheDir, "share").apply {
                deleteRecursively()
            }
            // mkdirs also returns false when the folder still exists, so a partly failed delete
            // above also ends in null.
            if (!shareDir.mkdirs()) return null
            val baseName = "torneno-$versionName.apk"
            // A failed copy (a full cache, say) gives null, as the caller expects.
            val out = try {
                if (zip) {
                    val zipName = "torneno-$versionName.zip"
                    File(shareDir, zipName).also { dest ->
                        ZipOutputStream(BufferedOutputStream(dest.outputStream())).use { zos ->
                            zos.putNextEntry(ZipEntry(baseName))
                            // The zip holds a single entry with the APK name, so unzipping yields
                            // "torneno-<version>.apk".
                            src.inputStream().use { it.copyTo(zos) }
                            zos.closeEntry()
                        }
                    }
                } else {
                    File(shareDir, baseName).also { src.copyTo(it) }
                }
            } catch (e: IOException) {
                return null
            }
            // getUriForFile sits outside the try, so an exception it throws reaches the caller
            // instead of becoming null.
            return FileProvider.getUriForFile(context, "${context.packageName}.media", out)
        }
        // Installs that have split APKs always reach this line.
        return null
    }

    /** 一站式：准备文件 → 弹系统分享面板。 */
    suspend fun shareApk(context: Context, zip: Boolean) {
        Toast.makeText(context, R.string.apk_share_preparing, Toast.LENGTH_SHORT).show()
        // The copy blocks, so it runs on the IO dispatcher; the return inside run leaves shareApk
        // without starting the chooser.
        val uri = withContext(Dispatchers.IO) { createShareUri(context, zip) }
            ?: run {
                Toast.makeText(
                    context,
                    R.string.apk_share_failed,
                    Toast.LENGTH_LONG,
                ).show()
                return
            }
        val send = Intent(Intent.ACTION_SEND).apply {
            type = if (zip) "application/zip" else "application/vnd.android.package-archive"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Read grants from FLAG_GRANT_READ_URI_PERMISSION cover the intent's data and clipData
            // but not extras, so the Uri is placed in clipData as well.
            clipData = android.content.ClipData.newRawUri(null, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(prepareShareIntent(context, send), null))
        // The flag is set only after the chooser has started; a null Uri returns earlier and
        // leaves it unchanged.
        ClipboardHelper.consumeOnNextRefresh = true
    }
}
