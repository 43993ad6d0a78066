// Stand-in for com.pedro.encoder.input.video.CameraCallbacks (rtmp-rtsp-stream-client-java 1.9.x,
// the single-method version): told which camera was opened.
package com.pedro.encoder.input.video;

public interface CameraCallbacks {

    void onCameraChanged(boolean isFrontCamera);
}
