// Stand-in for net.ossrs.rtmp.SrsFlvMuxer (rtmp-rtsp-stream-client-java 1.9.x) with the app's fork
// hook (sendBufferListener). There is no network here: the media server it talks to is played by
// this class. A well-formed rtmp:// or rtmps:// URL is accepted (connection started, auth success
// when credentials were set, then connection success); any other URL fails with the real library's
// "Endpoint malformed" reason. As over a real connection, the server answers after start has
// returned (on the main looper); a retry reconnects after its delay. The simulate* methods let a
// test play the server and the link.
package net.ossrs.rtmp;

import android.os.Handler;
import android.os.Looper;

import java.util.regex.Pattern;

public class SrsFlvMuxer {

    private static final Pattern RTMP_URL =
            Pattern.compile("^rtmps?://([^/:]+)(:(\\d+))*/([^/]+)(/(.*))*$");

    private final ConnectCheckerRtmp connectCheckerRtmp;
    private Handler handler;
    private Runnable pendingConnect;
    private volatile boolean connected = false;
    private volatile boolean serverDown = false;
    private String url;
    private String user;
    private String password;
    private int numRetry;
    private int reTries;
    private long mAudioFramesSent = 0;
    private long mVideoFramesSent = 0;
    private long mDroppedAudioFrames = 0;
    private long mDroppedVideoFrames = 0;

    /** The fork's hook; null when nothing listens. */
    public volatile SendBufferListener sendBufferListener;

    public SrsFlvMuxer(ConnectCheckerRtmp connectCheckerRtmp) {
        this.connectCheckerRtmp = connectCheckerRtmp;
    }

    public void setAuthorization(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setReTries(int reTries) {
        numRetry = reTries;
        this.reTries = reTries;
    }

    /** Retries are left and the failure is not a malformed URL. */
    public boolean shouldRetry(String reason) {
        boolean validReason = url != null && !reason.contains("Endpoint malformed");
        return validReason && reTries > 0;
    }

    public void reConnect(long delay) {
        reTries--;
        stop(false);
        connectAfter(url, delay);
    }

    public void start(String rtmpUrl) {
        url = rtmpUrl;
        connectAfter(rtmpUrl, 0);
    }

    private void connectAfter(final String rtmpUrl, long delay) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        pendingConnect = new Runnable() {
            @Override
            public void run() {
                pendingConnect = null;
                connect(rtmpUrl);
            }
        };
        handler.postDelayed(pendingConnect, delay);
    }

    private void connect(String rtmpUrl) {
        connectCheckerRtmp.onConnectionStartedRtmp(rtmpUrl);
        if (rtmpUrl == null || !RTMP_URL.matcher(rtmpUrl).matches()) {
            connectCheckerRtmp.onConnectionFailedRtmp(
                    "Endpoint malformed, should be: rtmp://ip:port/appname/streamname");
            return;
        }
        if (serverDown) {
            connectCheckerRtmp.onConnectionFailedRtmp("Connection refused");
            return;
        }
        if (user != null && password != null) {
            connectCheckerRtmp.onAuthSuccessRtmp();
        }
        connected = true;
        reTries = numRetry;
        connectCheckerRtmp.onConnectionSuccessRtmp();
    }

    public void stop() {
        stop(true);
    }

    private void stop(boolean reportDisconnect) {
        if (pendingConnect != null) {
            handler.removeCallbacks(pendingConnect);
            pendingConnect = null;
        }
        connected = false;
        if (reportDisconnect) {
            connectCheckerRtmp.onDisconnectRtmp();
        }
    }

    public long getSentAudioFrames() {
        return mAudioFramesSent;
    }

    public long getSentVideoFrames() {
        return mVideoFramesSent;
    }

    public long getDroppedAudioFrames() {
        return mDroppedAudioFrames;
    }

    public long getDroppedVideoFrames() {
        return mDroppedVideoFrames;
    }

    /**
     * Test hook: the encoders hand over frames while publishing; the ones the send queue has no
     * room for are dropped, as the real muxer counts them. Nothing is counted while not connected.
     */
    public void simulateFrames(boolean video, int sent, int dropped) {
        if (!connected) {
            return;
        }
        if (video) {
            mVideoFramesSent += sent;
            mDroppedVideoFrames += dropped;
        } else {
            mAudioFramesSent += sent;
            mDroppedAudioFrames += dropped;
        }
    }

    /** Test hook: the link to the server breaks while publishing, as a failed send reports it. */
    public void simulateConnectionFailed(String reason) {
        connected = false;
        connectCheckerRtmp.onConnectionFailedRtmp(reason);
    }

    /** Test hook: the server refuses connections (true) until it is back (false). */
    public void simulateServerDown(boolean down) {
        serverDown = down;
    }

    /** Test hook: the server ends the session. */
    public void simulateDisconnect() {
        connected = false;
        connectCheckerRtmp.onDisconnectRtmp();
    }

    /**
     * Test hook: one packet of this many bytes goes out while the send queue is this full; the
     * fork's listener hears it as the real muxer reports it (level, before send, bytes sent).
     */
    public void simulateSend(float bufferLevel, int bytes) {
        SendBufferListener listener = sendBufferListener;
        if (listener == null || !connected) {
            return;
        }
        listener.onBufferLevel(bufferLevel);
        listener.onSendStarted();
        listener.onBytesSent(bytes);
    }
}
