package io.agora.rdc.sample.data;

import java.io.Serializable;

/**
 * Serializable so it can travel as an Intent extra; both values are kept exactly as given, empty
 * or null.
 */
public class EnrollParameter implements Serializable {
    private final String userName;
    private final String channelID;

    public EnrollParameter(String userName, String channelID) {
        this.userName = userName;
        this.channelID = channelID;
    }

    public String getUserName() {
        return userName;
    }

    public String getChannelID() {
        return channelID;
    }
}
