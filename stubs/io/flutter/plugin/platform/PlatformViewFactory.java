// Stand-in for the Flutter engine (not the real one): makes the platform views of one view type.
package io.flutter.plugin.platform;

import android.content.Context;
import io.flutter.plugin.common.StandardMessageCodec;

public abstract class PlatformViewFactory {
    private final StandardMessageCodec createArgsCodec;

    public PlatformViewFactory(StandardMessageCodec createArgsCodec) {
        this.createArgsCodec = createArgsCodec;
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
