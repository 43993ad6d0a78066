// Stand-in for com.pedro.rtplibrary.rtmp.RtmpCamera2 (rtmp-rtsp-stream-client-java 1.9.x, as the
// app's fork has it): Camera2Base publishing over RTMP through SrsFlvMuxer, which plays the media
// server. The fork lets subclasses reach srsFlvMuxer (the app sets its send-buffer hook there).
// Test hooks: simulateConnectionFailed, simulateServerDown, simulateDisconnect, simulateSend,
// simulateFrames (and Camera2Base.simulateCameraResolutions).
package com.pedro.rtplibrary.rtmp;

import android.content.Context;

import com.pedro.rtplibrary.base.Camera2Base;

import net.ossrs.rtmp.ConnectCheckerRtmp;
import net.ossrs.rtmp.SrsFlvMuxer;

public class RtmpCamera2 extends Camera2Base {

    protected final SrsFlvMuxer srsFlvMuxer;

    public RtmpCamera2(Context context, boolean useOpengl, ConnectCheckerRtmp connectChecker) {
        super(context, useOpengl);
        srsFlvMuxer = new SrsFlvMuxer(connectChecker);
    }

    @Override
    public void setAuthorization(String user, String password) {
        srsFlvMuxer.setAuthorization(user, password);
    }

    @Override
    protected void startStreamRtp(String url) {
        srsFlvMuxer.start(url);
    }

    @Override
    protected void stopStreamRtp() {
        srsFlvMuxer.stop();
    }

    @Override
    public boolean shouldRetry(String reason) {
        return srsFlvMuxer.shouldRetry(reason);
    }

    @Override
    public void setReTries(int reTries) {
        srsFlvMuxer.setReTries(reTries);
    }

    @Override
    protected void reConnect(long delay) {
        srsFlvMuxer.reConnect(delay);
    }

    public long getSentAudioFrames() {
        return srsFlvMuxer.getSentAudioFrames();
    }

    public long getSentVideoFrames() {
        return srsFlvMuxer.getSentVideoFrames();
    }

    public long getDroppedAudioFrames() {
        return srsFlvMuxer.getDroppedAudioFrames();
    }

    public long getDroppedVideoFrames() {
        return srsFlvMuxer.getDroppedVideoFrames();
    }

    /** Test hook: the link breaks while publishing; the listener gets onConnectionFailedRtmp(reason). */
    public void simulateConnectionFailed(String reason) {
        srsFlvMuxer.simulateConnectionFailed(reason);
    }

    /** Test hook: the server refuses connections (true) until it is back (false). */
    public void simulateServerDown(boolean down) {
        srsFlvMuxer.simulateServerDown(down);
    }

    /** Test hook: the server ends the session; the listener gets onDisconnectRtmp. */
    public void simulateDisconnect() {
        srsFlvMuxer.simulateDisconnect();
    }

    /** Test hook: the encoders hand over frames; see SrsFlvMuxer.simulateFrames. */
    public void simulateFrames(boolean video, int sent, int dropped) {
        srsFlvMuxer.simulateFrames(video, sent, dropped);
    }

    /** Test hook: a packet of bytes goes out with the send queue this full (0..1), while connected. */
    public void simulateSend(float bufferLevel, int bytes) {
        srsFlvMuxer.simulateSend(bufferLevel, bytes);
    }
}
