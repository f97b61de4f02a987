package io.agora.rdc.sample;

import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.agora.rdc.sample.data.EnrollParameter;
import io.agora.rdc.sdk.EventType;
import io.agora.rdc.sdk.GestureAccessibilityService;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SlaveActivityTest {
    /**
     * Callbacks the second engine sees, in order, so tests can assert joins and leaves exactly.
     */
    private final List<String> peerEvents = new ArrayList<>();
    /**
     * A second engine in the same process; joining the activity's channel lets it see the activity
     * as a peer.
     */
    private final RtcEngine peer = RtcEngine.create(null, "id", new IRtcEngineEventHandler() {
        @Override
        public void onUserJoined(int uid, int elapsed) {
            peerEvents.add("joined");
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            peerEvents.add("offline");
        }
    });

    @After
    public void tearDown() {
        // Clears the process-wide channel membership so engines from one test never meet those of
        // the next.
        RtcEngine.destroy();
    }

    private static ActivityController<SlaveActivity> open(String userName, String channel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlaveActivity.class);
        // A null user name leaves the extra out entirely, which is the "invalid init parameters"
        // case.
        if (userName != null) intent.putExtra("data", new EnrollParameter(userName, channel));
        // setup() takes the activity through create, start and resume, so its channel join and
        // login have run.
        return Robolectric.buildActivity(SlaveActivity.class, intent).setup();
    }

    private static void idle() {
        // Runs messages queued on the main looper; work posted through a Handler stays pending
        // until then.
        shadowOf(getMainLooper()).idle();
    }

    private static long logged(String message) {
        // Counts exact matches, so a step that logs twice gives 2 and fails a check for 1.
        return ShadowLog.getLogs().stream().filter(log -> log.msg.equals(message)).count();
    }

    @Test
    public void enrollOpensSlaveActivityWithTheEnteredValues() {
        EnrollActivity enroll = Robolectric.setupActivity(EnrollActivity.class);
        ((EditText) enroll.findViewById(R.id.user_name)).setText("alice");
        ((EditText) enroll.findViewById(R.id.channel)).setText("room");
        enroll.findViewById(R.id.start).performClick();

        Intent started = shadowOf(enroll).getNextStartedActivity();
        assertEquals(SlaveActivity.class.getName(), started.getComponent().getClassName());
        EnrollParameter data = (EnrollParameter) started.getSerializableExtra("data");
        assertEquals("alice", data.getUserName());
        assertEquals("room", data.getChannelID());
    }

    @Test
    public void setupJoinsTheChannelAndLogsIn() {
        open("alice", "room");
        // Uid 0 makes the engine assign one; the peer sees only "joined" because the activity is
        // already in the channel.
        peer.joinChannel(null, "room", null, 0);
        assertEquals(List.of("joined"), peerEvents);
        assertEquals(1, logged("login alice"));
    }

    @Test
    public void setupErrorsAreShown() {
        open(null, null);
        assertEquals("invalid init parameters", ShadowToast.getTextOfLatestToast());
        // An empty channel makes the join fail, and the toast carries the engine's error
        // description.
        open("alice", "");
        assertEquals("Invalid channel name", ShadowToast.getTextOfLatestToast());
        open("", "room");
        // The prefix is compared verbatim, followed by the engine's own message.
        assertEquals("引擎初始化参数出错:user name is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void warnAreaShowsUntilTheServiceIsEnabledAndOpensTheSettings() {
        ActivityController<SlaveActivity> controller = open("alice", "room");
        SlaveActivity activity = controller.get();
        View warn = activity.findViewById(R.id.warn_area);
        assertEquals(View.VISIBLE, warn.getVisibility());
        warn.performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Marks the service enabled as "package/class", the form the accessibility check looks
        // for.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                activity.getPackageName() + "/" + GestureAccessibilityService.class.getName());
        // The warning only goes away once the activity resumes, so a pause and resume are needed.
        controller.pause().resume();
        assertEquals(View.GONE, warn.getVisibility());
    }

    @Test
    public void connectedServiceGetsTheScreenSize() {
        open("alice", "room");
        GestureAccessibilityService service = Robolectric.setupService(GestureAccessibilityService.class);
        // onServiceConnected is protected, so it is called by reflection.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        // The ready signal arrives as a handler message, so the screen size is only sent after the
        // looper runs.
        idle();
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        assertEquals(1, logged("screen " + metrics.widthPixels + "x" + metrics.heightPixels));
    }

    @Test
    public void controlRequestAsksTheUserAndAnswers() {
        // The activity's private handler, reached by reflection so the request can be injected as
        // an SDK message.
        Handler handler = ReflectionHelpers.getField(open("alice", "room").get(), "mRdcHandler");
        // One request per button: the first is allowed and the second refused, and each answer
        // must be logged once.
        for (int button : new int[]{BUTTON_POSITIVE, BUTTON_NEGATIVE}) {
            // The message code is the event's ordinal and the payload is JSON naming the
            // requesting peer.
            handler.obtainMessage(EventType.REQ_CONTROL.ordinal(), "{\"peer\": \"bob\"}").sendToTarget();
            idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("[bob]"));
            dialog.getButton(button).performClick();
            idle();
        }
        assertEquals(1, logged("answer bob true"));
        assertEquals(1, logged("answer bob false"));
    }

    @Test
    public void peerJoiningGetsTheUserNameAndLeavingIsShown() {
        open("alice", "room");
        // Uid -1 is kept as given; the activity answers the join by sending its user name on data
        // stream 1.
        peer.joinChannel(null, "room", null, -1);
        assertEquals(1, logged("stream 1 in room: alice"));
        peer.leaveChannel();
        idle();
        // Uid -1 shows as unsigned 32-bit: 2^32 − 1 = 4294967295.
        assertEquals("User offline, uid: 4294967295", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void projectionResultCarriesTheScreenExtras() {
        SlaveActivity activity = open("alice", "room").get();
        Intent data = new Intent();
        // The extras are read back from the same Intent passed in, so the activity must write them
        // into it.
        activity.onActivityResult(0x4, RESULT_OK, data);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, data.getIntExtra("screen-width", 0));
        assertEquals(metrics.heightPixels, data.getIntExtra("screen-height", 0));
        // Density is truncated by the cast, for example 2.625 becomes 2.
        assertEquals((int) metrics.density, data.getIntExtra("screen-dpi", -1));
        assertEquals(15, data.getIntExtra("screen-frame-rate", 0));
    }

    @Test
    public void destroyLeavesTheChannelStopsSharingAndLogsOut() {
        ActivityController<SlaveActivity> controller = open("alice", "room");
        peer.joinChannel(null, "room", null, 0);
        controller.destroy();
        // Destroying the activity must make it leave the channel, so the peer sees it go offline
        // after the earlier join.
        assertEquals(List.of("joined", "offline"), peerEvents);
        assertEquals(1, logged("stop"));
        assertEquals(1, logged("logout"));
    }
}
