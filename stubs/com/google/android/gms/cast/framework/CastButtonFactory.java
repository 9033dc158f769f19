// Stand-in for the Cast framework's CastButtonFactory (play-services-cast-framework): sets up mediarouter's cast
// button (a MediaRouteButton, or the MediaRouteActionProvider of a menu item) for the one stand-in Cast device. A tap
// opens the button's device picker, which has only that device to offer: it connects to it, or ends the session
// while one runs, and closes without showing.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton mediaRouteButton) {
        mediaRouteButton.setDialogFactory(new DevicePickerFactory());
        mediaRouteButton.setVisibility(View.VISIBLE);
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) throw new IllegalArgumentException("The menu has no item " + menuResourceId);
        if (MenuItemCompat.getActionProvider(item) instanceof MediaRouteActionProvider) {
            ((MediaRouteActionProvider) MenuItemCompat.getActionProvider(item)).setDialogFactory(new DevicePickerFactory());
        }
        return item;
    }

    static class DevicePickerFactory extends MediaRouteDialogFactory {
        @Override
        public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
            return new DevicePicker();
        }
    }

    /** The device picker a tap on the button opens. */
    public static class DevicePicker extends MediaRouteChooserDialogFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setShowsDialog(false);
            SessionManager sessions = CastContext.getSharedInstance(requireContext()).getSessionManager();
            if (sessions.getCurrentCastSession() == null) sessions.startSession();
            else sessions.endCurrentSession();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
