// Stand-in for the remote-control engine: checks its settings and the user name, logs what it is
// told; no peer reaches it.
package io.agora.rdc.sdk;

import android.text.TextUtils;
import android.util.Log;

public class RDCEngine {
    private static final String TAG = "RDCEngine";

    public RDCEngine(Configuration configuration) throws RDCParameterException {
        if (TextUtils.isEmpty(configuration.appId)) throw new RDCParameterException("app id is empty");
        if (configuration.handler == null) throw new RDCParameterException("handler is null");
    }

    public void updateView(int width, int height) {
        Log.i(TAG, "view " + width + "x" + height);
    }

    public void login(String userName, String token) throws RDCParameterException {
        if (TextUtils.isEmpty(userName)) throw new RDCParameterException("user name is empty");
        Log.i(TAG, "login " + userName);
    }

    public void logout() {
        Log.i(TAG, "logout");
    }

    public void answerRequestControl(String peer, boolean allow) {
        Log.i(TAG, "answer " + peer + " " + allow);
    }
}
