// Stand-in for the audio/video SDK: a data stream's settings.
package io.agora.rtc.models;

public class DataStreamConfig {
}
