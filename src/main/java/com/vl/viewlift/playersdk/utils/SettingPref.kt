/*
 * Persists the player's user settings in one private SharedPreferences file, reading each value
 * with a fallback default and writing through apply(). Separate instances open the same file name,
 * so they see the same stored values. Properties cover audio and subtitle language, an integer
 * audio choice and streaming quality. Paired get/set methods cover subtitle text size, subtitle
 * position and the closed-caption switch, with defaults supplied by the caller.
 */
package com.vl.viewlift.playersdk.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

class SettingPref(private var context: Context) {

    companion object {

        private const val AUDIO_LANGUAGE_PREFS = "AUDIO_LANGUAGE_PREFS"
        private const val AUDIO_PREFS = "AUDIO_PREFS"
        private const val CC_ON_OFF_PREFS = "cc_on_off_pref"
        private const val SETTING_PREF = "SETTING_PREF"
        private const val SUBTITLE_LANGUAGE_PREFS = "subtitle_language_prefs_key"
        private const val SUBTITLE_POS_PREFS = "SUBTITLE_POS_PREFS"
        private const val SUBTITLE_SIZE_PREFS = "SUBTITLE_SIZE_PREFS"
        private const val VIDEO_STREAMING_QUALITY = "VIDEO_STREAMING_QUALITY"
    }

    private var sharedPrefs: SharedPreferences =
            context.getSharedPreferences(SETTING_PREF, Context.MODE_PRIVATE)


    /**
     * Returns null until a language has been saved.
     */
    var preferredAudioLanguage: String?
        get() = sharedPrefs.getString(AUDIO_LANGUAGE_PREFS, null)
        set(audioLanguage) = sharedPrefs.edit().putString(AUDIO_LANGUAGE_PREFS,
                audioLanguage).apply()


    /**
     * Reads "Off" when nothing has been saved.
     */
    var preferredSubtitleLanguage: String?
        get() = sharedPrefs.getString(SUBTITLE_LANGUAGE_PREFS, "Off")
        set(subtitleLanguage) {
            // Storing null through a SharedPreferences editor removes the key, so the getter falls
            // back to "Off" again.
            sharedPrefs.edit().putString(SUBTITLE_LANGUAGE_PREFS, subtitleLanguage).apply()
        }

    var audioLanguagePref: Int
        get() = sharedPrefs.getInt(AUDIO_PREFS, 0)
        set(value) = sharedPrefs.edit().putInt(AUDIO_PREFS, value).apply()


    var videoStreamingQuality: String?
        get() = sharedPrefs.getString(VIDEO_STREAMING_QUALITY, "Auto")
        set(quality) {
            // Only values ending in "p", such as "720p", are kept. Null, empty or any other text,
            // such as "Auto", removes the key, so the getter then returns its "Auto" default.
            if (!TextUtils.isEmpty(quality)) {
                if (quality!!.endsWith("p")) {
                    sharedPrefs.edit().putString(VIDEO_STREAMING_QUALITY, quality).apply()
                } else {
                    sharedPrefs.edit().remove(VIDEO_STREAMING_QUALITY).apply()
                }
            } else {
                sharedPrefs.edit().remove(VIDEO_STREAMING_QUALITY).apply()
            }
        }

    /**
     * The caller's value is returned until a size has been saved with the setter.
     */
    fun getPreferredSubtitleTextSize(textSizeInPixelsOnTV: Float): Float {
        return sharedPrefs.getFloat(SUBTITLE_SIZE_PREFS, textSizeInPixelsOnTV)
    }

    fun setPreferredSubtitleTextSize(textSizeInPixelsOnTV: Float) {
        sharedPrefs.edit().putFloat(SUBTITLE_SIZE_PREFS, textSizeInPixelsOnTV).apply()
    }

    fun getPreferredSubtitleTvTextSizePos(defaultPosition: Int): Int {
        return sharedPrefs.getInt(SUBTITLE_POS_PREFS, defaultPosition)
    }

    fun setPreferredSubtitleTvTextSizePos(position: Int) {
        sharedPrefs.edit().putInt(SUBTITLE_POS_PREFS, position).apply()
    }

    fun getCCOnOffPref(ccOnOffPrefDefault: Int): Int {
        return sharedPrefs.getInt(CC_ON_OFF_PREFS, ccOnOffPrefDefault)
    }

    fun setCCOnOffPref(ccOnOffPref: Int) {
        sharedPrefs.edit().putInt(CC_ON_OFF_PREFS, ccOnOffPref).apply()
    }

}
