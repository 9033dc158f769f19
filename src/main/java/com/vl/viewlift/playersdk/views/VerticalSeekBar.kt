/*
 * The stock horizontal SeekBar does all measuring, layout and drawing inside a frame turned a
 * quarter turn. Size and measure passes swap width and height, and drawing rotates the canvas.
 * Touches become progress by their distance above the bottom padding. The caller's listener is
 * wrapped so that the progress assignment made in onTouchEvent, bracketed by the dragging flag,
 * reaches it as a user change. Start and stop tracking are sent straight from the touch handler,
 * not by the superclass.
 */
package com.vl.viewlift.playersdk.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar

/**
 * A SeekBar laid out, drawn and dragged bottom to top (the volume and brightness bars). Drags are
 * reported to the listener with fromUser = true.
 */
class VerticalSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.seekBarStyle
) : SeekBar(context, attrs, defStyleAttr) {

    /**
     * This is the caller's own listener, kept so onTouchEvent can send it start and stop tracking
     * directly; the superclass only holds the wrapper.
     */
    private var listener: OnSeekBarChangeListener? = null
    /**
     * True only while onTouchEvent assigns progress, because a progress set from code otherwise
     * reaches the listener with fromUser false.
     */
    private var dragging = false

    override fun setOnSeekBarChangeListener(l: OnSeekBarChangeListener?) {
        listener = l
        super.setOnSeekBarChangeListener(l?.let {
            object : OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) =
                    it.onProgressChanged(seekBar, progress, fromUser || dragging)

                override fun onStartTrackingTouch(seekBar: SeekBar) = it.onStartTrackingTouch(seekBar)

                override fun onStopTrackingTouch(seekBar: SeekBar) = it.onStopTrackingTouch(seekBar)
            }
        })
    }

    /**
     * Passing the sizes swapped makes the superclass lay its track out along the view's height.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(h, w, oldh, oldw)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: for a 40 by 300 slot the superclass measures as if it were 300 by 40, and the
        // next line swaps the result back to 40 by 300.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onDraw(c: Canvas) {
        // Rotating by -90 degrees and then shifting by minus the height maps the superclass's
        // left-to-right drawing onto bottom-to-top.
        c.rotate(-90f)
        c.translate(-height.toFloat(), 0f)
        super.onDraw(c)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                if (event.action == MotionEvent.ACTION_DOWN) listener?.onStartTrackingTouch(this)
                // Example: height 300 with 10 padding top and bottom gives a track of 280. A touch
                // at y 150 is 140 above the bottom, so with max 100 the progress is 50. The
                // coercion clamps touches that fall beyond either end.
                val track = height - paddingTop - paddingBottom
                val fromBottom = height - paddingBottom - event.y
                dragging = true
                progress = if (track <= 0) 0 else (max * fromBottom / track).toInt().coerceIn(0, max)
                dragging = false
                // The swapped size pass is run again so the superclass lays out the track and
                // thumb anew for the new progress.
                onSizeChanged(width, height, 0, 0)
                if (event.action == MotionEvent.ACTION_UP) listener?.onStopTrackingTouch(this)
            }
            // A cancelled gesture ends tracking and leaves progress where the last move put it.
            MotionEvent.ACTION_CANCEL -> listener?.onStopTrackingTouch(this)
        }
        // Once enabled, every event is consumed, so the bar keeps getting the rest of the gesture.
        return true
    }
}
