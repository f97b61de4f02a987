// Stand-in for the audio/video engine: no media flows, but channel membership is real within this
// process; data stream messages are only logged.
package io.agora.rtc;

import android.content.Context;
import android.util.Log;

import io.agora.rtc.models.DataStreamConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    private static final int ERR_INVALID_CHANNEL_NAME = 2;
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static int lastUid;

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private int streams;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static String getErrorDescription(int error) {
        return error == ERR_INVALID_CHANNEL_NAME ? "Invalid channel name" : "Error " + error;
    }

    public static void destroy() {
        CHANNELS.clear();
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    /** A uid of 0 lets the engine assign one. */
    public int joinChannel(String token, String channelName, String info, int uid) {
        if (channelName == null || channelName.isEmpty()) return -ERR_INVALID_CHANNEL_NAME;
        channel = channelName;
        this.uid = uid != 0 ? uid : ++lastUid;
        handler.onJoinChannelSuccess(channel, this.uid, 0);
        List<RtcEngine> members = CHANNELS.computeIfAbsent(channel, name -> new ArrayList<>());
        for (RtcEngine other : members) {
            other.handler.onUserJoined(this.uid, 0);
            handler.onUserJoined(other.uid, 0);
        }
        members.add(this);
        return 0;
    }

    public int leaveChannel() {
        List<RtcEngine> members = CHANNELS.get(channel);
        if (members != null && members.remove(this)) {
            for (RtcEngine other : members) other.handler.onUserOffline(uid, 0);
        }
        channel = null;
        streams = 0;
        return 0;
    }

    public int createDataStream(DataStreamConfig config) {
        return channel == null ? -1 : ++streams;
    }

    public int sendStreamMessage(int streamId, byte[] message) {
        if (channel == null || streamId < 1 || streamId > streams) return -1;
        Log.i("RtcEngine", "stream " + streamId + " in " + channel + ": " + new String(message));
        return 0;
    }
}
