// Stand-in for com.pedro.rtplibrary.base.Camera2Base (rtmp-rtsp-stream-client-java 1.9.x): camera2,
// microphone and the H264/AAC encoders behind RtmpCamera2. No camera, microphone or codec is opened:
// the class keeps the state the calls imply (settings prepared, preview, streaming, which camera is
// open, encoder bitrate, mute) with the real library's rules for when a call takes effect. The
// device has a back and a front camera offering DEVICE_RESOLUTIONS; a test may change that with
// simulateCameraResolutions, or with deviceFrontResolutions for the devices made after it.
package com.pedro.rtplibrary.base;

import android.content.Context;
import android.util.Size;

import com.pedro.encoder.input.video.CameraCallbacks;
import com.pedro.encoder.input.video.CameraHelper;
import com.pedro.rtplibrary.view.GlInterface;
import com.pedro.rtplibrary.view.OffScreenGlThread;
import com.pedro.rtplibrary.view.OpenGlView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Camera2Base {

    /** Output sizes of both cameras of the stand-in device, largest first. */
    public static final List<Size> DEVICE_RESOLUTIONS = Arrays.asList(
            new Size(1920, 1080), new Size(1280, 960), new Size(1280, 720),
            new Size(960, 720), new Size(640, 480), new Size(320, 240));

    /** Test hook: the front camera's sizes on devices made from now on (null: DEVICE_RESOLUTIONS). */
    public static List<Size> deviceFrontResolutions = null;

    private GlInterface glInterface;
    private boolean isBackground = false;
    private boolean streaming = false;
    private boolean onPreview = false;
    private CameraCallbacks cameraCallbacks;
    private boolean cameraOpen = false;
    private boolean isFrontCamera = false;
    private List<Size> backResolutions = DEVICE_RESOLUTIONS;
    private List<Size> frontResolutions =
            deviceFrontResolutions != null ? deviceFrontResolutions : DEVICE_RESOLUTIONS;
    // Video encoder settings, with the real encoder's defaults.
    private int width = 640;
    private int height = 480;
    private int bitRate = 1200 * 1024;
    private int iFrameInterval = 2;
    private boolean audioMuted = false;

    public Camera2Base(Context context, boolean useOpengl) {
        if (useOpengl) {
            glInterface = new OffScreenGlThread(context);
        }
        isBackground = true;
    }

    public void setCameraCallbacks(CameraCallbacks callbacks) {
        cameraCallbacks = callbacks;
    }

    public abstract void setAuthorization(String user, String password);

    /** False when the encoder cannot be configured with these values. */
    public boolean prepareVideo(int width, int height, int fps, int bitrate,
            boolean hardwareRotation, int iFrameInterval, int rotation) {
        if (width <= 0 || height <= 0 || fps <= 0 || bitrate <= 0) {
            return false;
        }
        this.width = width;
        this.height = height;
        this.bitRate = bitrate;
        this.iFrameInterval = iFrameInterval;
        return true;
    }

    /** False when the microphone or the encoder cannot be configured with these values. */
    public boolean prepareAudio(int bitrate, int sampleRate, boolean isStereo, boolean echoCanceler,
            boolean noiseSuppressor) {
        return bitrate > 0 && sampleRate > 0;
    }

    /** Moves rendering to an on-screen view; after this, preview can be started. */
    public void replaceView(OpenGlView openGlView) {
        isBackground = false;
        glInterface = openGlView;
        if (cameraOpen) {
            openCamera(isFrontCamera ? CameraHelper.Facing.FRONT : CameraHelper.Facing.BACK);
        }
    }

    /** Ignored while streaming, on preview, or in background mode. */
    public void startPreview(CameraHelper.Facing cameraFacing, int width, int height, int rotation) {
        if (!isStreaming() && !onPreview && !isBackground) {
            openCamera(cameraFacing);
            onPreview = true;
        }
    }

    /** Ignored while streaming or with preview off. */
    public void stopPreview() {
        if (!isStreaming() && onPreview && !isBackground) {
            cameraOpen = false;
            onPreview = false;
        }
    }

    protected abstract void startStreamRtp(String url);

    /** Opens the back camera when none is open, then connects to url. */
    public void startStream(String url) {
        streaming = true;
        if (!cameraOpen) {
            openCamera(CameraHelper.Facing.BACK);
        }
        startStreamRtp(url);
        onPreview = true;
    }

    protected abstract void stopStreamRtp();

    /** Disconnects when streaming; in background mode the camera is closed too. */
    public void stopStream() {
        if (streaming) {
            streaming = false;
            stopStreamRtp();
        }
        onPreview = !isBackground;
        if (isBackground) {
            cameraOpen = false;
        }
    }

    /** Reconnects after delay ms when the muxer allows another retry for this reason. */
    public boolean reTry(long delay, String reason) {
        boolean result = shouldRetry(reason);
        if (result) {
            reConnect(delay);
        }
        return result;
    }

    public abstract boolean shouldRetry(String reason);

    public abstract void setReTries(int reTries);

    protected abstract void reConnect(long delay);

    public List<Size> getResolutionsBack() {
        return new ArrayList<>(backResolutions);
    }

    public List<Size> getResolutionsFront() {
        return new ArrayList<>(frontResolutions);
    }

    /** Mutes the microphone. */
    public void disableAudio() {
        audioMuted = true;
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public int getBitrate() {
        return bitRate;
    }

    /** The key-frame interval the video encoder was prepared with, in seconds (MediaFormat's unit). */
    public int getIFrameInterval() {
        return iFrameInterval;
    }

    public int getStreamWidth() {
        return width;
    }

    public int getStreamHeight() {
        return height;
    }

    /** Ignored with preview off; opens the front camera when the back one is open, else the back. */
    public void switchCamera() {
        if (isStreaming() || onPreview) {
            openCamera(cameraOpen && !isFrontCamera
                    ? CameraHelper.Facing.FRONT : CameraHelper.Facing.BACK);
        }
    }

    public boolean isFrontCamera() {
        return isFrontCamera;
    }

    public GlInterface getGlInterface() {
        if (glInterface != null) {
            return glInterface;
        } else {
            throw new RuntimeException("You can't do it. You are not using Opengl");
        }
    }

    /** Changes the encoder bitrate; only takes effect while the encoder runs (streaming). */
    public void setVideoBitrateOnFly(int bitrate) {
        if (streaming) {
            bitRate = bitrate;
        }
    }

    public boolean isStreaming() {
        return streaming;
    }

    public boolean isOnPreview() {
        return onPreview;
    }

    /** Test hook: the sizes the device's camera of this facing offers (none: no such camera). */
    public void simulateCameraResolutions(CameraHelper.Facing facing, Size... sizes) {
        if (facing == CameraHelper.Facing.FRONT) {
            frontResolutions = Arrays.asList(sizes);
        } else {
            backResolutions = Arrays.asList(sizes);
        }
    }

    /** A facing the device lacks opens the other camera, as the real library falls back to id 0. */
    private void openCamera(CameraHelper.Facing facing) {
        List<Size> sizes = facing == CameraHelper.Facing.FRONT ? frontResolutions : backResolutions;
        if (sizes.isEmpty()) {
            facing = facing == CameraHelper.Facing.FRONT
                    ? CameraHelper.Facing.BACK : CameraHelper.Facing.FRONT;
        }
        cameraOpen = true;
        isFrontCamera = facing == CameraHelper.Facing.FRONT;
        if (cameraCallbacks != null) {
            cameraCallbacks.onCameraChanged(isFrontCamera);
        }
    }
}
