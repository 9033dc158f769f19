// Stand-in for the Cast framework's ExpandedControllerActivity (play-services-cast-framework): the full-screen
// controls of the media cast to the device. A toolbar is its action bar, as the framework's is, so the app's menu (its
// cast button) shows there; below it, the title of the media the connected session's device reports, and nothing
// when none is cast.
package com.google.android.gms.cast.framework.media.widget;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

public abstract class ExpandedControllerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CastSession session = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        MediaInfo media = session == null ? null : session.getRemoteMediaClient().getMediaInfo();
        TextView title = new TextView(this);
        title.setText(media == null || media.getMetadata() == null ? "" : media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        Toolbar toolbar = new Toolbar(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(toolbar);
        content.addView(title);
        setContentView(content);
        setSupportActionBar(toolbar);
    }
}
