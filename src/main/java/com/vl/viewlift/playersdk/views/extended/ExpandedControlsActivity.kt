/*
 * Shows the Cast expanded controller screen with a media route button added to its options menu.
 */
package com.vl.viewlift.playersdk.views.extended

import android.view.Menu
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import com.vl.viewlift.player.R

class ExpandedControlsActivity: ExpandedControllerActivity() {
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.expanded_controller, menu)
        // Binds the Cast button to the inflated menu item, so that item id must exist in
        // expanded_controller.
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
        return true
    }
}
