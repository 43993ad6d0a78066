// Stand-in for com.pedro.rtplibrary.view.GlInterface (rtmp-rtsp-stream-client-java 1.9.x): the
// OpenGL renderer between camera and encoder. Only the stream flip and video mute the app uses.
package com.pedro.rtplibrary.view;

public interface GlInterface {

    void setIsStreamHorizontalFlip(boolean flip);

    /** Sends black frames instead of the camera image. */
    void muteVideo();

    boolean isVideoMuted();
}
