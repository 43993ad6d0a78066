// Stand-in for net.ossrs.rtmp.ConnectCheckerRtmp (rtmp module of rtmp-rtsp-stream-client-java
// 1.9.x): the listener the RTMP client reports connection events to.
package net.ossrs.rtmp;

public interface ConnectCheckerRtmp {

    void onConnectionStartedRtmp(String rtmpUrl);

    void onConnectionSuccessRtmp();

    void onConnectionFailedRtmp(String reason);

    void onNewBitrateRtmp(long bitrate);

    void onDisconnectRtmp();

    void onAuthErrorRtmp();

    void onAuthSuccessRtmp();
}
