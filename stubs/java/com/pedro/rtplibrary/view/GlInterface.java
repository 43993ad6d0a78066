// Stand-in for com.pedro.rtplibrary.view.GlInterface (rtmp-rtsp-stream-client-java 1.9.x): the
// OpenGL renderer between camera and encoder. Only the stream flip and rotation and the video mute
// the app uses.
package com.pedro.rtplibrary.view;

public interface GlInterface {

    void setIsStreamHorizontalFlip(boolean flip);

    /** Rotates the encoded image by streamRotation degrees (0, 90, 180 or 270), not the preview. */
    void setStreamRotation(int streamRotation);

    /** Sends black frames instead of the camera image. */
    void muteVideo();

    boolean isVideoMuted();
}
