/*
 * Handler bound to the given looper that keeps the latest BeaconRunnable and posts it after 1000
 * ms.
 */
package com.vl.viewlift.playersdk.module.data.beacon

import android.os.Handler
import android.os.Looper

class BeaconHandler(looper: Looper?) : Handler(looper!!) {
  private var mBeaconRunnable: BeaconRunnable? = null
  fun handle(runnable: BeaconRunnable?) {
    mBeaconRunnable = runnable
    postDelayed(runnable!!, 1000)
  }

}
