// Stand-in for the SDK's screen sharing: captures nothing, logs what it is told.
package io.agora.rtc.ss;

import android.content.Context;
import android.util.Log;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class ScreenSharingClient {
    private static final String TAG = "ScreenSharingClient";
    private static final ScreenSharingClient INSTANCE = new ScreenSharingClient();

    public interface IStateListener {
        void onError(int error);

        void onTokenWillExpire();
    }

    public static ScreenSharingClient getInstance() {
        return INSTANCE;
    }

    public void setListener(IStateListener listener) {
    }

    public void start(Context context, String appId, String token, String channel, int uid,
                      VideoEncoderConfiguration configuration) {
        Log.i(TAG, "start " + channel);
    }

    public void stop(Context context) {
        Log.i(TAG, "stop");
    }

    public void renewToken(String token) {
    }
}
