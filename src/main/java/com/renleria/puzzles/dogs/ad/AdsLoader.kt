/*
 * Fetches an ad picture and its app url over HTTP, caches them in a PNG file and shared
 * preferences, and hands both to a listener as a pair. The constructor asks for a version, and
 * only a nonzero one that differs from the stored one starts the two downloads. Each download
 * calls result(), and every other outcome falls back to the saved ad. A stored version of 0 means
 * no usable saved ad.
 */
package com.renleria.puzzles.dogs.ad

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Log

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.result.Result

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.UninitializedPropertyAccessException

class AdsLoader(private val context: Context) {


    companion object {

        private const val versionCodeUrl =
            "https://gamesserver.example/main-menu-ad/version"
        private const val pictureUrl =
            "https://gamesserver.example/main-menu-ad/image?appId=0"
        private const val appUrlUrl =
            "https://gamesserver.example/main-menu-ad/url?appId=0"

        private const val versionCodeKey = "versionCodeKey"
        private const val appUrlKey = "urlKey"
        private const val pathToFileKey = "pathToFileKey"

    }



    interface OnAdsLoaderListener {
        fun updateAds(result: Pair<Bitmap, String>)
    }



    /**
     * Version of the last saved ad, 0 when none, replaced by the server's value before
     * downloading.
     */
    private var versionCode = context.get(versionCodeKey, 0)


    /**
     * Read only when an ad arrives, so an ad delivered before this is assigned is not passed on.
     */
    var listener: OnAdsLoaderListener? = null

    private lateinit var loadedBitmap: Bitmap
    private lateinit var loadedAppUrl: String

    init {
        // A new version on the server triggers a fresh download, otherwise the saved ad is shown
        Fuel.get(versionCodeUrl).responseString { _, _, result ->
            if (result is Result.Success) {
                // A body that is not an integer counts as 0, which takes the saved-ad path.
                val versionCodeFromServer = try {
                    result.get().toInt()
                } catch (e: NumberFormatException) {
                    0
                }
                Log.d("My", "Result.Success $versionCodeFromServer")
                if (versionCodeFromServer == 0) {
                    loadSavedAds()
                } else if (versionCodeFromServer == versionCode) {
                    loadSavedAds()
                } else {
                    versionCode = versionCodeFromServer
                    loadPicture()
                    loadAppUrl()
                }
            } else {
                loadSavedAds()
            }
        }
    }

    private fun loadPicture() {
        Fuel.get(pictureUrl).response { _, _, result ->
            val (bytes, _) = result
            if (bytes != null) {
                // Any exception while decoding or notifying falls back to the saved ad.
                try {
                    loadedBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    this@AdsLoader.result()
                } catch (e: Exception) {
                    loadSavedAds()
                }
            } else {
                loadSavedAds()
            }
        }
    }


    private fun loadAppUrl() {
        Fuel.get(appUrlUrl).responseString { _, _, result ->
            if (result is Result.Success) {
                loadedAppUrl = result.get()
                this@AdsLoader.result()
            } else {
                loadSavedAds()
            }
        }
    }

    // Called by both downloads; succeeds only once the picture and the url are both loaded
    private fun result() {
        Log.d("My", "result()")
        try {
            // Reading a lateinit field before its download has set it throws, so the first
            // finished download ends in the catch below and the second delivers and saves.
            listener?.updateAds(Pair(loadedBitmap, loadedAppUrl))
            saveLoadedAds()
        } catch (e: UninitializedPropertyAccessException) {
            Log.d("My", "UninitializedPropertyAccessException")
        }
    }

    private fun loadSavedAds() {
        Log.d("My", "loadSavedAds()")
        // Version 0 marks an empty cache, so nothing is read.
        if (versionCode == 0) return
        // The sentinel doubles as the default for both keys, so a missing url equals it and counts
        // as absent.
        val defaultValue = "default"
        val path = context.get(pathToFileKey, defaultValue)
        val bitmap = path.getBitmapFromPath()
        val appUrl = context.get(appUrlKey, defaultValue)
        // Otherwise the stored version is reset to 0, so a later AdsLoader treats the cache as
        // empty.
        if (bitmap != null && appUrl != defaultValue) {
            listener?.updateAds(Pair(bitmap, appUrl))
        }
        else context.put(versionCodeKey, 0)
    }

    private fun saveLoadedAds() {
        Log.d("My", "saveLoadedAds()")
        val path = context.getPathFromBitmap(loadedBitmap)
        // When writing the file fails, no preference changes and the previous cache stays.
        if (path != null) {
            // The new picture replaces the one saved before, which goes.
            val oldPath = context.get(pathToFileKey, path)
            if (oldPath != path) File(oldPath).delete()
            context.put(versionCodeKey, versionCode)
            context.put(appUrlKey, loadedAppUrl)
            context.put(pathToFileKey, path)
        }
    }
}

@SuppressLint("SimpleDateFormat")
fun Context.getPathFromBitmap(bitmap: Bitmap): String? {
    // Named by the current time to the second, so a later save gets a new name and the old file
    // can be deleted apart from it.
    val file = File(
        getExternalFilesDir(Environment.DIRECTORY_PICTURES),
        SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(Date()) + ".png"
    )

    try {
        FileOutputStream(file).use { stream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        }
    } catch (_: IOException) {
        return null
    }
    return file.absolutePath
}

fun String.getBitmapFromPath()
= try {
    val f = File(this)
    FileInputStream(f).use { BitmapFactory.decodeStream(it) }
}
catch (e: FileNotFoundException) {
    null
}


private val Context.pref: SharedPreferences
get() = getSharedPreferences("AdsLoader", Context.MODE_PRIVATE)

fun <T> Context.put(key: String, value: T) {
    val pref = pref
    val preferencesEditor = pref.edit()
    // Only String and Int values are stored; any other type leaves the edit empty.
    if (value is String) preferencesEditor.putString(key, value)
    if (value is Int) preferencesEditor.putInt(key, value)
    preferencesEditor.apply()
}


@Suppress("UNCHECKED_CAST")
fun <T> Context.get(key: String, defaultValue: T) =
    with(pref) {
        // The default's runtime type chooses the getter; any type other than String or Int is
        // returned unchanged without reading.
        when (defaultValue) {
            is String -> getString(key, defaultValue) as T
            is Int -> getInt(key, defaultValue) as T
            else -> defaultValue
        }
    }
