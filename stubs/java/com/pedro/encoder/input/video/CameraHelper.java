// Stand-in for com.pedro.encoder.input.video.CameraHelper (encoder module of
// rtmp-rtsp-stream-client-java 1.9.x): the camera facing enum and the camera orientation for the
// display's rotation, as the real helper computes it.
package com.pedro.encoder.input.video;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

public class CameraHelper {

    public enum Facing {
        BACK, FRONT
    }

    /** Degrees to rotate the camera image by for the default display's current rotation. */
    public static int getCameraOrientation(Context context) {
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0: // portrait
                return 90;
            case Surface.ROTATION_90: // landscape
                return 0;
            case Surface.ROTATION_180: // reverse portrait
                return 270;
            case Surface.ROTATION_270: // reverse landscape
                return 180;
            default:
                return 0;
        }
    }
}
