package com.renleria.puzzles.dogs.ad

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

@SuppressLint("SimpleDateFormat")
fun Context.getPathFromBitmap(bitmap: Bitmap): String? {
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
    if (value is String) preferencesEditor.putString(key, value)
    if (value is Int) preferencesEditor.putInt(key, value)
    preferencesEditor.apply()
}


@Suppress("UNCHECKED_CAST")
fun <T> Context.get(key: String, defaultValue: T) =
    with(pref) {
        when (defaultValue) {
            is String -> getString(key, defaultValue) as T
            is Int -> getInt(key, defaultValue) as T
            else -> defaultValue
        }
    }
