// Stand-in for com.pedro.rtplibrary.view.OffScreenGlThread (rtmp-rtsp-stream-client-java 1.9.x):
// the renderer used without a view (background mode). No GL context: it keeps the renderer state.
package com.pedro.rtplibrary.view;

import android.content.Context;

public class OffScreenGlThread implements GlInterface {

    private boolean streamHorizontalFlip = false;
    private boolean videoMuted = false;
    private int streamRotation = 0;

    public OffScreenGlThread(Context context) {
    }

    @Override
    public void setIsStreamHorizontalFlip(boolean flip) {
        streamHorizontalFlip = flip;
    }

    @Override
    public void setStreamRotation(int streamRotation) {
        this.streamRotation = streamRotation;
    }

    @Override
    public void muteVideo() {
        videoMuted = true;
    }

    @Override
    public boolean isVideoMuted() {
        return videoMuted;
    }
}
