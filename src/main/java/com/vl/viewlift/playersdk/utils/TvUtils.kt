/*
 * Static helpers that color and format the TV player's controls. The time bar and tint helpers
 * parse hex color strings with Color.parseColor, which throws on text it cannot parse. The tint
 * helpers build a ColorStateList whose focused and pressed entries use the highlight color, and
 * whose empty last entry is the fallback for every other state. Duration formatting peels whole
 * days, hours and minutes off a millisecond count, then joins the parts with zero-padding.
 */
package com.vl.viewlift.playersdk.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.vl.viewlift.player.R
import com.vl.viewlift.playersdk.exocustomview.view.VLDefaultTimeBar
import java.util.concurrent.TimeUnit

public class TvUtils {

    companion object {

        fun applyTVTimeBarColor(context: Context, colorCode: String?, timeBar: VLDefaultTimeBar){
            // With a null color string the bar keeps its current colors. Otherwise the scrubber,
            // the played portion and both kinds of ad marker share the parsed color.
            if (colorCode != null) {
                val color = Color.parseColor(colorCode)
                timeBar.applyScrubberColor(color)
                // The unplayed track is near-black at alpha 100 of 255 and the buffered track is
                // white, whatever colorCode is.
                timeBar.applyUnplayedColor(Color.argb(100, 1, 1, 1))
                timeBar.applyBufferedColor(ContextCompat.getColor(context, android.R.color.white))
                timeBar.applyAdMarkerColor(color)
                timeBar.applyPlayedAdMarkerColor(color)
                timeBar.applyPlayedColor(color)
            }
        }

        // Formats a duration in seconds as colon-separated days, hours, minutes and seconds.
        fun convertSecondsToTime(time: Long): String {
            val stringBuilderTime = StringBuilder()
            // Seconds are scaled to milliseconds, so each TimeUnit step subtracts what the larger
            // unit already consumed.
            var timestamp = time * 1000
            val day = TimeUnit.MILLISECONDS.toDays(timestamp)
            timestamp -= TimeUnit.DAYS.toMillis(day)
            val hour = TimeUnit.MILLISECONDS.toHours(timestamp)
            timestamp -= TimeUnit.HOURS.toMillis(hour)
            val minute = TimeUnit.MILLISECONDS.toMinutes(timestamp)
            timestamp -= TimeUnit.MINUTES.toMillis(minute)
            val second = TimeUnit.MILLISECONDS.toSeconds(timestamp)

            if (day != 0L) {
                stringBuilderTime.append(day.toString())
            }
            // Once days are written, hours are always written, even when zero, and are never
            // zero-padded, so 90061 seconds gives "1:1:01:01".
            if (hour != 0L || stringBuilderTime.isNotEmpty()) {
                if (stringBuilderTime.isNotEmpty()) {
                    stringBuilderTime.append(":")
                }
                stringBuilderTime.append(hour.toString())
            }
            if (stringBuilderTime.isNotEmpty()) {
                // Minutes are zero-padded only when a larger unit precedes them; otherwise they
                // stand alone without padding.
                stringBuilderTime.append(if (minute < 10) ":0" else ":")
            }

            if (minute == 0L) {
                stringBuilderTime.append("0")
            } else if (minute in 1..9) {
                stringBuilderTime.append(minute)
            } else if (minute >= 10) {
                stringBuilderTime.append(minute.toString())
            }

            if (stringBuilderTime.isNotEmpty()) {
                stringBuilderTime.append(":")
            }
            // Seconds are always two digits: 3725 gives "1:02:05", 65 gives "1:05", and 5 gives
            // "0:05" because a zero minute still writes "0".
            if (second < 10) {
                stringBuilderTime.append("0")
            }
            stringBuilderTime.append(second.toString())

            return stringBuilderTime.toString()
        }

        fun setPlayerTextViewColor(context: Context, mIsSelected: Boolean, mView: TextView?) {
            if (mView == null)
                return
            mView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))

        }

        fun setRadioButtonColorFilter(mView: RadioButton?, mDrawable: Drawable?, mContext: Context?, hasFocus: Boolean) {
            var focusedColor = "#3F51B5"
            var defaultColor = "#ffffff"

            var states: Array<IntArray>
            var colors: IntArray
            if (hasFocus) {
                // The first matching state set wins, so order matters. With hasFocus, a selected
                // button shares the highlight color. Without it, a selected button that is neither
                // focused nor pressed matches only the empty entry and turns white.
                states = arrayOf(intArrayOf(android.R.attr.state_focused), intArrayOf(android.R.attr.state_selected), intArrayOf(android.R.attr.state_pressed), intArrayOf())
                colors = intArrayOf(Color.parseColor(focusedColor), Color.parseColor(focusedColor), Color.parseColor(focusedColor), Color.parseColor(defaultColor))
            } else {
                states = arrayOf(intArrayOf(android.R.attr.state_focused), intArrayOf(android.R.attr.state_pressed), intArrayOf())
                colors = intArrayOf(Color.parseColor(focusedColor), Color.parseColor(focusedColor), Color.parseColor(defaultColor))
            }


            val myList = ColorStateList(states, colors)


            // With a view, its button drawable is wrapped so it can take a tint list, and the
            // wrapper is set back on the button. Otherwise the passed drawable is tinted in place.
            if (mView != null) {

                val drawable =  mView.buttonDrawable
                val wrapDrawable = DrawableCompat.wrap(drawable!!)
                DrawableCompat.setTintList(wrapDrawable, myList)
                mView.buttonDrawable = wrapDrawable
            } else {
                DrawableCompat.setTintList(mDrawable!!, myList)

            }

        }


        fun setImageColorFilter(mView: ImageView?, mDrawable: Drawable?, mContext: Context?, hasFocus: Boolean, colorCode: String?) {
          // A null color string leaves the image untouched. Only the view's current drawable is
          // tinted, with grey as the fallback color.
          colorCode ?: return
            if (mView != null) {
                var focusedColor = colorCode
                var defaultColor = "#9E9E9E"

                var states: Array<IntArray>
                var colors: IntArray
                if (hasFocus) {
                    states = arrayOf(intArrayOf(android.R.attr.state_focused), intArrayOf(android.R.attr.state_selected), intArrayOf(android.R.attr.state_pressed), intArrayOf())
                    colors = intArrayOf(Color.parseColor(focusedColor), Color.parseColor(focusedColor), Color.parseColor(focusedColor), Color.parseColor(defaultColor))
                } else {
                    states = arrayOf(intArrayOf(android.R.attr.state_focused), intArrayOf(android.R.attr.state_pressed), intArrayOf())
                    colors = intArrayOf(Color.parseColor(focusedColor), Color.parseColor(focusedColor), Color.parseColor(defaultColor))
                }


                val myList = ColorStateList(states, colors)

                val drawable = mView.drawable
                val wrapDrawable = DrawableCompat.wrap(drawable)
                DrawableCompat.setTintList(wrapDrawable, myList)
                // The wrapper is set back on the view because wrap may return a different object
                // than the one the view holds.
                mView.setImageDrawable(wrapDrawable)
            }

        }

        val playerDefaultFontSize: Float = 30f

    }
}
