// Stand-in for com.pedro.rtplibrary.view.OpenGlView (rtmp-rtsp-stream-client-java 1.9.x): the
// SurfaceView that shows the camera preview through OpenGL. Here a plain SurfaceView (its holder
// reports the surface callbacks) that keeps the renderer state.
package com.pedro.rtplibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class OpenGlView extends SurfaceView implements GlInterface {

    private boolean streamHorizontalFlip = false;
    private boolean videoMuted = false;
    private int streamRotation = 0;

    public OpenGlView(Context context) {
        super(context);
    }

    public OpenGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
