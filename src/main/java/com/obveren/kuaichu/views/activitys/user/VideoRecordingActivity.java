/*
 * Records a short portrait video from the camera into an mp4 file while the shoot button is held,
 * then plays it back in place. The SurfaceHolder callbacks open the camera and start its preview
 * when the surface appears, picking preview and video sizes whose height-to-width ratio is nearest
 * 0.75, and release it when the surface goes. The touch listener builds a MediaRecorder on that
 * camera and surface on press and ends it on release. A one-second Timer fills the progress bar
 * and stops the recording itself at ten ticks, and a recording shorter than three ticks is
 * released without playback. After a normal stop, a message to the handler switches to the
 * VideoView, where delete returns to recording and OK closes the screen.
 */
package com.obveren.kuaichu.views.activitys.user;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.obveren.kuaichu.R;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录成页面
 */
public class VideoRecordingActivity extends Activity implements SurfaceHolder.Callback{

    private MediaRecorder mediarecorder;// 录制视频的类
    private LinearLayout videorecord;
    private LinearLayout videoplay;
    private VideoView videoview;
    /**
     * Size handed to the recorder: 910x540 by default, replaced by the size chosen when the camera
     * opens.
     */
    private int mWidth;
    private int mHeight;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceview;// 显示视频的控件
    private Button mShootBtn;
    private Camera camera;
    private ProgressBar progress;
    private Timer timer;
    /**
     * Timer ticks counted in the current recording; read on release to decide whether it is kept,
     * and reset to 0 whenever a recording ends.
     */
    private int timercount = 0;// 用来计录制视频的总时长
    /**
     * The path is fixed once per Activity instance, so each new recording overwrites the same file
     * and delete removes it.
     */
    private String file = "/sdcard/" + System.currentTimeMillis() + ".mp4";// 录制的视频文件保存地
    private Button btn_delete;
    private Button btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.videorecording);
        mShootBtn = (Button) findViewById(R.id.shoot_button);
        progress = (ProgressBar) findViewById(R.id.progress_bar);
        videorecord = (LinearLayout) findViewById(R.id.ll_videorecord);
        videoplay = (LinearLayout) findViewById(R.id.ll_videoplay);
        videoview = (VideoView) findViewById(R.id.videoview);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the recording panel, clears the bar and removes the recorded file.
                videorecord.setVisibility(View.VISIBLE);
                progress.setProgress(0);
                new File(file).delete();

            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Ten steps match the ten one-second ticks after which the timer stops the recording, so
        // the bar is full exactly at the automatic stop.
        progress.setMax(10);// progress最大值10
        surfaceview = (SurfaceView) findViewById(R.id.surfaceview);
        SurfaceHolder holder = surfaceview.getHolder();
        holder.addCallback(this);
        // Defaults only; initCamera overwrites both through setPreviewSize or setVideoSize once
        // the surface exists.
        mWidth = 910;
        mHeight = 540;
        // Needed on older Android for camera preview surfaces; newer versions set this type
        // automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mShootBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mShootBtn.setBackgroundResource(R.drawable.bg_movie_add_shoot);
                    // 创建mediarecorder对象
                    mediarecorder = new MediaRecorder();
                    mediarecorder.reset();
                    // The camera was unlocked in initCamera so the recorder can take it over here.
                    if (camera != null)
                        mediarecorder.setCamera(camera);
                    mediarecorder.setPreviewDisplay(surfaceHolder.getSurface());
                    // 设置录制视频源为Camera(相机)
                    mediarecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                    mediarecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    // 设置录制完成后视频的封装格式THREE_GPP为3gp.MPEG_4为mp4
                    mediarecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    // 设置音频和视频编码格式
                    mediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    mediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                    // 设置视频录制的分辨率和编码比特率
                    mediarecorder.setVideoSize(mWidth, mHeight);
                    // 3*1024*1024 is 3,145,728 bits per second.
                    mediarecorder.setVideoEncodingBitRate(3*1024*1024);
                    mediarecorder.setVideoFrameRate(20);// 设置视频帧率
                    // Matches the preview's setDisplayOrientation(90), so players show the clip
                    // upright in portrait.
                    mediarecorder.setOrientationHint(90);// 设置录像时视频显示的角度
                    mediarecorder.setPreviewDisplay(surfaceHolder.getSurface());
                    mediarecorder.setOutputFile(file);// 设置视频文件输出的路径
                    // If prepare() or start() throws, the exception is logged, the recorder is
                    // released and no timer is created.
                    try {
                        // 准备、开始
                        mediarecorder.prepare();
                        mediarecorder.start();
                        // 这里使用一个Timer录制的时候每1s更新一次progress的值
                        timer = new Timer();
                        // Delay 0 and period 1000 make the first tick fire at once: ticks at 0, 1,
                        // ... 9 seconds take the count to 10, so the automatic stop comes about
                        // nine seconds after start.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timercount++;
                                progress.setProgress(timercount);
                                // The stop check runs on the UI thread, the same thread as the
                                // touch listener that also stops and nulls the recorder.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (timercount >= 10) {
                                            mediarecorder.stop();
                                            mediarecorder.release();
                                            // Nulling the recorder makes a later ACTION_UP skip
                                            // all stop work.
                                            mediarecorder = null;
                                            handler.sendEmptyMessage(1);// 发送结束消息
                                            // 重置
                                            timercount = 0;
                                            timer.cancel();
                                        }
                                    }
                                });
                            }
                        }, 0, 1000);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        mediarecorder.release();
                        mediarecorder = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        mediarecorder.release();
                        mediarecorder = null;
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mShootBtn.setBackgroundResource(R.drawable.bg_movie_add_shoot_select);
                    if (mediarecorder != null) {
                        // With the immediate first tick, a release at 1.5 s sees ticks at 0 and 1,
                        // a count of 2, and is dropped; a release at 2.5 s sees ticks 0, 1 and 2,
                        // a count of 3, and is kept.
                        if(timercount < 3) {
                            timercount = 0;
                            timer.cancel();
                            // The short recording is dropped: release() ends it, where stop()
                            // would throw when almost nothing has been recorded yet.
                            mediarecorder.release();
                            mediarecorder = null;
                            Toast.makeText(VideoRecordingActivity.this, "录制时间不能小于3秒", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            timercount = 0;
                            // The message is only queued, so stop() and release() below finish
                            // before playVideo opens the file.
                            handler.sendEmptyMessage(1);// 发送结束消息
                            timer.cancel();
                            mediarecorder.stop();
                            mediarecorder.release();
                            mediarecorder = null;
                        }
                    }
                }

                return true;
            }
        });
    }

    /**
     * Created while the Activity is built on the main thread, so handleMessage runs on the UI
     * thread; any message plays the file.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
           playVideo();
        }

    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept because initCamera and the recorder both need this surface for
        // preview.
        surfaceHolder = holder;
        try {
            initCamera();
        }catch (IOException e){
            freeCameraResource();
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released whenever the surface goes away and is reopened in surfaceCreated;
        // a recording under way is dropped with it, and its timer stopped.
        if (mediarecorder != null) {
            timercount = 0;
            timer.cancel();
            mediarecorder.release();
        }
        surfaceview = null;
        surfaceHolder = null;
        mediarecorder = null;
        freeCameraResource();
    }
    /**
     * Hides the recording panel and plays the file with standard media controls.
     */
    private void playVideo() {
        videorecord.setVisibility(View.GONE);
        videoplay.setVisibility(View.VISIBLE);
        videoview.setMediaController(new MediaController(this));
        videoview.setVideoPath(file);
        videoview.start();
    }

    /**
     * Frees any open camera, opens one, applies sizes and portrait rotation, starts preview on the
     * stored holder and unlocks it for MediaRecorder.
     */
    public void initCamera() throws IOException {
        if (camera != null) {
            freeCameraResource();
        }
        try {
            // Whenever a front- or back-facing camera is reported, camera 0 is opened; with
            // neither, camera stays null.
            if (checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                camera = Camera.open(0);
            } else if (checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)) {
                camera = Camera.open(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            freeCameraResource();
        }

        if (camera != null) {
            setCameraParams();
            camera.setDisplayOrientation(90);
            // An IOException here leaves initCamera and is handled in surfaceCreated, which frees
            // the camera.
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // A locked camera cannot be handed to MediaRecorder.setCamera; freeCameraResource
            // locks it again before release.
            camera.unlock();
        }
    }

    /**
     * Largest supported picture area in pixels, kept as a running maximum.
     */
    private long sizePicture = 0;
    /**
     * Scans every camera's info and returns true as soon as one faces the given way.
     */
    private boolean checkCameraFacing(final int facing){
        final int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0;i < cameraCount;i++){
            Camera.getCameraInfo(i,info);
            if (facing == info.facing){
                return true;
            }
        }
        return false;
    }


    /**
     * 设置摄像头
     */
    private void setCameraParams() {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            params.set("orientation", "portrait");

            List<Camera.Size> pictures = params.getSupportedPictureSizes();
            for (Camera.Size size : pictures) {
                // For example, sizes 640x480 and 1280x720 leave 921600, the area of the larger.
                sizePicture = size.height * size.width > sizePicture ? size.height * size.width : sizePicture;
            }
            setPreviewSize(params);
            camera.setParameters(params);
        }
    }

    /**
     * 设置预览界面尺寸
     *
     * @param params
     */
    private void setPreviewSize(Camera.Parameters params) {
        if (camera != null) {
            List<Camera.Size> allSupportedSize = params.getSupportedPreviewSizes();
            Collections.sort(allSupportedSize, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size o1, Camera.Size o2) {
                    return o1.width > o2.width ? -1 : (o1.width == o2.width ? 0 : 1);
                }
            });
            // Starting far above any possible difference guarantees the first size in a non-empty
            // list is taken.
            float div = 100;
            Camera.Size size = null;
            float standardRate = 0.75f;
            for (Camera.Size s : allSupportedSize) {
                float tmp = Math.abs(((float) s.height / s.width) - standardRate);
                if (tmp < div) {
                    div = tmp;
                    size = s;
                }
            }
            params.setPreviewSize(size.width, size.height);

            //检测推荐尺寸支持
            if (params.getSupportedVideoSizes() != null && params.getSupportedVideoSizes().size() != 0) {
                setVideoSize(params);
            } else {
                mWidth = size.width;
                mHeight = size.height;
            }
        }
    }

    /**
     * 获取视频尺寸的操作
     *
     * @param params
     */
    private void setVideoSize(Camera.Parameters params) {
        if (camera != null) {
            List<Camera.Size> allSupportedSize = params.getSupportedVideoSizes();
            Collections.sort(allSupportedSize, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size o1, Camera.Size o2) {
                    return o1.width > o2.width ? -1 : (o1.width == o2.width ? 0 : 1);
                }
            });
            float div = 100;
            Camera.Size size = null;
            float standardRate = 0.75f;
            for (Camera.Size s : allSupportedSize) {
                float tmp = Math.abs(((float) s.height / s.width) - standardRate);
                if (tmp < div) {
                    div = tmp;
                    size = s;
                }
            }

            mWidth = size.width;
            mHeight = size.height;
        }
    }

    /**
     * 释放摄像头资源
     */
    private void freeCameraResource(){
        try {
            if (camera != null) {
                // Preview stops and the camera is locked back from the recorder before release.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
                camera = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs even when a call above throws, so camera is always null afterwards and
            // initCamera opens afresh next time.
            camera = null;
        }
    }

}
