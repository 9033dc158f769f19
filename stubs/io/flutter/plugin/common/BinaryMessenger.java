// Stand-in for the Flutter engine (not the real one): the engine's messenger, carrying channel traffic both
// ways between the app's channels and Dart's side, which a host plays. Values pass as plain objects (no codec).
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    /** Dart's side of the app's invokeMethod calls; result is null when the app wants no reply. */
    public interface DartSide {
        void onMethodCall(String channel, MethodCall call, MethodChannel.Result result);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
    private DartSide dart;

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel); else handlers.put(channel, handler);
    }

    void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) streamHandlers.remove(channel); else streamHandlers.put(channel, handler);
    }

    void invokeMethod(String channel, MethodCall call, MethodChannel.Result result) {
        if (dart != null) dart.onMethodCall(channel, call, result);
        else if (result != null) result.notImplemented();
    }

    public void setDartSide(DartSide dart) {
        this.dart = dart;
    }

    /** Calls the channel's handler as Dart would: no handler answers notImplemented, one that throws an error. */
    public void call(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, result);
        } catch (RuntimeException e) {
            result.error("error", e.toString(), null);
        }
    }

    /** Dart starts listening to an event channel; its events go to events. */
    public void listen(String channel, Object arguments, EventChannel.EventSink events) {
        streamHandler(channel).onListen(arguments, events);
    }

    public void cancel(String channel, Object arguments) {
        streamHandler(channel).onCancel(arguments);
    }

    private EventChannel.StreamHandler streamHandler(String channel) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler == null) throw new IllegalArgumentException("no stream handler on " + channel);
        return handler;
    }
}
