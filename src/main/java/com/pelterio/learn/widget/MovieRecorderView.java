/*
 * Shows a camera preview on its surface and records MPEG-4 video with microphone audio into a
 * timestamped file under the app's files/video directory. The surface callbacks open the camera
 * when the surface appears and release it when the surface goes away. record() reuses or opens the
 * camera, unlocks it and hands it to a new MediaRecorder. A main-thread runnable counts whole
 * seconds, and at ten it stops recording and calls the listener. stop() checks the recording flag
 * and freeCameraResource() checks for a camera, so repeated calls do nothing more.
 */
package com.pelterio.learn.widget;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;

/**
 * 摄像头预览并录制视频，文件存到应用目录 files/video，最长 10 秒，录完回调
 */
public class MovieRecorderView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private MediaRecorder mediaRecorder;
    private File recordFile;
    private static final int RECORD_MAX_TIME = 10;//最长录制时间，秒
    private int timeCount;//已录制时间，秒
    private boolean recording;
    private OnRecordFinishListener onRecordFinishListener;
    /**
     * Bound to the main looper, so the tick and the listener call run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * First posted one second after record(). Counting from zero, the tenth run (about ten seconds
     * in) reaches RECORD_MAX_TIME, stops and notifies; runs one through nine repost themselves.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeCount++;
            if (timeCount >= RECORD_MAX_TIME) {
                // stop() also removes any pending tick, so nothing reposts after the limit.
                stop();
                if (onRecordFinishListener != null) {
                    onRecordFinishListener.onRecordFinish();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The camera is opened only once the surface exists, in surfaceCreated.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Failures are only printed, so no preview is shown and nothing is rethrown.
            initCamera();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Any recording is stopped before the camera is released, so the recorder never outlives
        // its surface.
        freeCameraResource();
    }

    private void initCamera() throws IOException {
        // Returning early lets record() reuse the camera that is already previewing.
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        // The 90-degree preview rotation matches setOrientationHint(90) on the recording.
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(getHolder());
        camera.startPreview();
    }

    /**
     * 开始录制，到最长时间自动停止并回调
     */
    public void record(OnRecordFinishListener onRecordFinishListener) throws IOException {
        this.onRecordFinishListener = onRecordFinishListener;
        File dir = new File(getContext().getFilesDir(), "video");
        dir.mkdirs();
        recordFile = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");

        initCamera();
        // MediaRecorder can only take the camera after it is unlocked; stop() locks it again.
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setPreviewDisplay(getHolder().getSurface());
        // MediaRecorder needs sources before the output format and the format before the encoders,
        // then prepare before start; the calls follow that order.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 1024 * 1024 = 1,048,576 bits per second.
        mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
        mediaRecorder.setOrientationHint(90);
        mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
        mediaRecorder.prepare();
        mediaRecorder.start();
        recording = true;
        // The counter is reset before the first tick is posted, so each recording gets the full
        // ten seconds.
        timeCount = 0;
        handler.postDelayed(tick, 1000);
    }

    /**
     * 停止录制，文件见 getRecordFile
     */
    public void stop() {
        // Removed before the flag check, so a pending tick is cleared even when not recording.
        handler.removeCallbacks(tick);
        if (recording) {
            recording = false;
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
            // Gives the camera back to this process so the preview goes on and a later release
            // works.
            camera.lock();
        }
    }

    /**
     * 停止录制并释放摄像头
     */
    public void freeCameraResource() {
        // The recorder must let go of the camera before camera.release().
        stop();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Keeps the last path set by record(), even after stop; it is null before the first record().
     */
    public File getRecordFile() {
        return recordFile;
    }

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }
}
