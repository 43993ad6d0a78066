// Stand-in for com.pedro.encoder.input.video.CameraHelper (encoder module of
// rtmp-rtsp-stream-client-java 1.9.x): only the camera facing enum.
package com.pedro.encoder.input.video;

public class CameraHelper {

    public enum Facing {
        BACK, FRONT
    }
}
