// Stand-in for the Flutter engine (not the real one): the codec a platform view factory names for its creation
// arguments. The stand-in's messenger passes plain objects, so it encodes nothing.
package io.flutter.plugin.common;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
