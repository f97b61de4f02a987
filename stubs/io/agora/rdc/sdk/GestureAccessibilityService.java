// Stand-in for the remote-control SDK's gesture service: performs no gestures; logs the screen size
// it is given and posts SERVICE_READY to the handler once connected.
package io.agora.rdc.sdk;

import android.accessibilityservice.AccessibilityService;
import android.os.Handler;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

public class GestureAccessibilityService extends AccessibilityService {
    private static final String TAG = "GestureService";
    private static Handler sHandler;
    private static GestureAccessibilityService sInstance;

    public static void setHandler(Handler handler) {
        sHandler = handler;
    }

    public static GestureAccessibilityService getInstance() {
        return sInstance;
    }

    public void updateScreenSize(int width, int height) {
        Log.i(TAG, "screen " + width + "x" + height);
    }

    @Override
    protected void onServiceConnected() {
        sInstance = this;
        if (sHandler != null) sHandler.sendEmptyMessage(EventType.SERVICE_READY.ordinal());
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
