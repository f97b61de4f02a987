// Stand-in for the remote-control SDK: an engine's settings.
package io.agora.rdc.sdk;

import android.os.Handler;

public class Configuration {
    String appId;
    Handler handler;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMaster(boolean master) {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
