/*
 * Inflates a layout into this FrameLayout and shows a given bitmap in its image view, scaled to a
 * square whose side comes from a dimension resource.
 */
package com.renleria.puzzles.dogs.ad

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.renleria.puzzles.dogs.R

class AdContainer(context: Context? , attrs: AttributeSet? ) : FrameLayout(context, attrs) {


    private val imageView by lazy { findViewById<ImageView>(R.id.imageViewAds) }


    init {
        // Inflating with this view as root attaches the layout's children, which is what lets the
        // lazy imageView lookup find its child.
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.ad_container, this)
    }


    fun setImageBitmap(bitmap: Bitmap) {
        val sideSize = resources.getDimensionPixelSize(R.dimen._60sdp)
        val scaleBitmap = Bitmap.createScaledBitmap(bitmap, sideSize, sideSize, true)
        imageView.setImageBitmap(scaleBitmap)
    }

}
