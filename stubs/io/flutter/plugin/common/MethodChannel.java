// Stand-in for the Flutter engine (not the real one): a named method channel over the engine's messenger.
package io.flutter.plugin.common;

public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Handles Dart's calls on this channel; null removes the handler. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** Calls Dart's side of this channel; callback (if any) gets Dart's reply. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.invokeMethod(name, new MethodCall(method, arguments), callback);
    }
}
