package com.syrelio.example

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import java.awt.Color
import java.awt.Font
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * Stands in for Android's renderer when the host writes the window as a PNG: Robolectric's default graphics draw
 * no pixels, and the pinned native runtime has no Linux Arm library. Draws each shown view as its box, filled with
 * the colour of its background or image, outlined, with a text view's text or else its id name.
 */
object Wireframe {
    fun write(root: View, file: File) {
        val image = BufferedImage(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.font = Font(Font.SANS_SERIF, Font.PLAIN, 11)
        draw(root, g)
        ImageIO.write(image, "png", file)
    }

    private fun draw(view: View, g: Graphics2D) {
        if (!view.isShown || view.alpha == 0f || view.width == 0 || view.height == 0) return
        val at = IntArray(2).also(view::getLocationInWindow)
        val fill = color(view.background) ?: (view as? ImageView)?.let { color(it.drawable) }
        if (fill != null) {
            g.color = Color(fill, true)
            g.fillRect(at[0], at[1], view.width, view.height)
        }
        g.color = Color.GRAY
        g.drawRect(at[0], at[1], view.width - 1, view.height - 1)
        val label = (view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }
            ?: if (view !is ViewGroup && view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        if (label != null) {
            g.color = (view as? TextView)?.let { Color(it.currentTextColor, true) } ?: Color.WHITE
            g.drawString(label, at[0] + 2, at[1] + minOf(view.height - 2, 12))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) draw(view.getChildAt(i), g)
    }

    private fun color(d: Drawable?): Int? = when (d) {
        is ColorDrawable -> d.color
        is BitmapDrawable -> d.bitmap?.takeIf { it.width > 0 && it.height > 0 }?.let { it.getPixel(it.width / 2, it.height / 2) }
        else -> null
    }
}
