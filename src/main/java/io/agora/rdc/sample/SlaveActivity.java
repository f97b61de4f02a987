package io.agora.rdc.sample;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import io.agora.rdc.sample.data.EnrollParameter;
import io.agora.rdc.sample.ui.BaseActivity;
import io.agora.rdc.sdk.AccessibilityUtils;
import io.agora.rdc.sdk.Configuration;
import io.agora.rdc.sdk.EventType;
import io.agora.rdc.sdk.GestureAccessibilityService;
import io.agora.rdc.sdk.RDCEngine;
import io.agora.rdc.sdk.RDCParameterException;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.DataStreamConfig;
import io.agora.rtc.ss.ScreenSharingClient;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.Serializable;
import java.util.Map;

public class SlaveActivity extends BaseActivity {
    private final static String TAG = SlaveActivity.class.getSimpleName();

    private static final int PROJECTION_REQ_CODE = 0x4;
    private static final int DEFAULT_SHARE_FRAME_RATE = 15;

    private EnrollParameter enrollParameter;
    private RDCEngine mRdcEngine;
    private Handler mRdcHandler;
    private int mScreenWidth;
    private int mScreenHeight;

    private RtcEngine mRtcEngine;
    private ScreenSharingClient mSSClient;

    private View mWarnLayout;

    /**
     * The answer is sent only when a button is pressed; dismissing the dialog any other way sends
     * no answer for that peer.
     */
    private void showControlConfirmDialog(String peer) {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("控制提醒").setIcon(R.drawable.ic_action_user)
                .setMessage(String.format("用户[%s]想控制你的设备，是否同意？", peer))
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            mRdcEngine.answerRequestControl(peer, true);
                        } catch (Exception e) {
                            Log.e(TAG, "answerRequestControl fail", e);
                            alertShort("应答出错:" + e.getMessage());
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            mRdcEngine.answerRequestControl(peer, false);
                        } catch (Exception e) {
                            Log.e(TAG, "answerRequestControl fail", e);
                            alertShort("应答出错:" + e.getMessage());
                        }
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    private VideoEncoderConfiguration.VideoDimensions getScreenDimensions() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // The shared stream is encoded at half the display size in each axis, for example 1080 x
        // 2340 pixels becomes 540 x 1170.
        return new VideoEncoderConfiguration.VideoDimensions(displayMetrics.widthPixels / 2, displayMetrics.heightPixels / 2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkAccessiblePermissions();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void checkAccessiblePermissions() {
        if (!AccessibilityUtils.isAccessibilityOn(this, GestureAccessibilityService.class.getCanonicalName())) {
            mWarnLayout.setVisibility(View.VISIBLE);
        } else {
            mWarnLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave);

        // The handler is registered before the engines exist and is also handed to the RDC
        // configuration, so accessibility-service events and RDC events arrive on this same
        // looper.
        GestureAccessibilityService.setHandler(mRdcHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.what is used directly as an ordinal of EventType, so senders must post
                // EventType ordinals; a value outside the enum range throws
                // ArrayIndexOutOfBoundsException on the main thread.
                EventType eventType = EventType.values()[msg.what];
                switch (eventType) {
                    case SERVICE_READY:
                        // The service can report ready before login has set the screen size, in
                        // which case it receives 0 x 0 here.
                        if (GestureAccessibilityService.getInstance() != null)
                            GestureAccessibilityService.getInstance().updateScreenSize(mScreenWidth, mScreenHeight);
                        break;
                    case REQ_CONTROL:
                        String json = (String) msg.obj;
                        if (json != null) {
                            Gson gson = new Gson();
                            // Gson parses into a raw Map, so the value under "peer" is only a
                            // String when the JSON value is a string; a number would come back as
                            // a Double and fail the cast when read.
                            Map<String, String> request = gson.fromJson(json, Map.class);
                            String peer = request.get("peer");
                            showControlConfirmDialog(peer);
                        }
                        break;
                }
            }
        });

        mWarnLayout = findViewById(R.id.warn_area);
        mWarnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccessibilityUtils.jumpToSettings(SlaveActivity.this);
            }
        });

        Serializable data = getIntent().getSerializableExtra("data");
        if (data != null) {
            enrollParameter = (EnrollParameter) data;
            // start screen share
            try {
                mRtcEngine = RtcEngine.create(getApplicationContext(), getString(R.string.agora_app_id), mRtcEventHandler);
                mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
                mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
                mRtcEngine.enableVideo();
                mRtcEngine.enableAudio();

                mSSClient = ScreenSharingClient.getInstance();
                mSSClient.setListener(mListener);
                mSSClient.start(this, getString(R.string.agora_app_id),
                        null, enrollParameter.getChannelID(), 0,
                        new VideoEncoderConfiguration(getScreenDimensions(),
                                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                                0,
                                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));

               // The channel is joined with a null token and uid 0, which lets the RTC service
               // assign the uid; a nonzero return aborts the rest of setup, so no data stream or
               // RDC engine is created.
               int ret = mRtcEngine.joinChannel(null, enrollParameter.getChannelID(), "Nothing", 0);
               if (ret != 0) {
                   // Join errors come back negative, so the absolute value is used to look up the
                   // description.
                   alertShort(RtcEngine.getErrorDescription(Math.abs(ret)));
                   return;
               }
                // A negative stream ID means creation failed; it stays negative, and onUserJoined
                // then sends nothing.
                mDataStreamID = mRtcEngine.createDataStream(new DataStreamConfig());
                if (mDataStreamID < 0) {
                    Log.e(TAG, "createDataStream fail");
                    return;
                }

                Configuration configuration = new Configuration();
                configuration.setAppId(getString(R.string.agora_app_id));
                configuration.setMaster(false);
                configuration.setHandler(mRdcHandler);
                try {
                    mRdcEngine = new RDCEngine(configuration);
                    // The RDC engine and the accessibility service use the full pixel size, unlike
                    // the halved size used for encoding.
                    mScreenWidth = getResources().getDisplayMetrics().widthPixels;
                    mScreenHeight = getResources().getDisplayMetrics().heightPixels;

                    mRdcEngine.updateView(mScreenWidth, mScreenHeight);

                    mRdcEngine.login(enrollParameter.getUserName(), null);
                } catch (RDCParameterException e) {
                    alertShort("引擎初始化参数出错:" + e.getMessage());
                } catch (Exception e) {
                    alertShort("引擎初始化出错:" + e.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                onBackPressed();
            }
        } else
            alertShort("invalid init parameters");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PROJECTION_REQ_CODE) {
            try {
                if (resultCode == RESULT_OK) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // Screen size, density and frame rate are attached to the projection result
                    // Intent; density is truncated to an int, so 2.75 becomes 2.
                    data.putExtra("screen-width", metrics.widthPixels);
                    data.putExtra("screen-height", metrics.heightPixels);
                    data.putExtra("screen-dpi", (int)metrics.density);
                    data.putExtra("screen-frame-rate", DEFAULT_SHARE_FRAME_RATE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // onDestroy can run after a failed setup, so each engine is checked before it is released.
        if (mRtcEngine != null) mRtcEngine.leaveChannel();
        if (mSSClient != null) mSSClient.stop(this);
        if (mRdcEngine != null) mRdcEngine.logout();
        GestureAccessibilityService.setHandler(null);
        // Destroy Engine
        handler.post(RtcEngine::destroy);
        mRtcEngine = null;
        super.onDestroy();
    }

    private int mDataStreamID = -1;
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // The uid is an unsigned 32-bit value carried in an int; masking with 0xFFFFFFFFL
            // prints it without a sign, so -1 is shown as 4294967295.
            Log.i(TAG, "Join channel success, uid:" + (uid & 0xFFFFFFFFL));
            handler.post(() -> {
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // Each time a remote user joins, the local user name is sent on the data stream,
            // provided the stream was created.
            if (mDataStreamID > -1) {
                // getBytes() uses the platform default charset, so the receiver has to decode with
                // the same one.
                int ret = mRtcEngine.sendStreamMessage(mDataStreamID, enrollParameter.getUserName().getBytes());
                if (ret != 0) {
                    Log.e(TAG, "fail to sendStreamMessage");
                }
            }
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alertShort("User offline, uid: " + (uid & 0xFFFFFFFFL));
                }
            });
        }

        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
            Log.w(TAG, "onWarning:" + warn);
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            Log.e(TAG, "onError:" + err);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            Log.e(TAG, String.format("onConnectionStateChanged: %d, %d", state, reason));
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            Log.e(TAG, "onConnectionLost");
        }
    };

    private final ScreenSharingClient.IStateListener mListener = new ScreenSharingClient.IStateListener() {
        @Override
        public void onError(int error) {
            Log.e(TAG, "Screen share service error happened: " + error);
        }

        @Override
        public void onTokenWillExpire() {
            Log.d(TAG, "Screen share service token will expire");
            // Write your code here to renew token
            mSSClient.renewToken(null);
        }
    };
}
