/*
 * Shows a landscape camera preview on a SurfaceView and records video with microphone audio to the
 * file path passed in the launching intent, then returns that file's URI as the activity result.
 * Size, file name and duration limit come from intent extras on first launch, or from saved
 * instance state after recreation. The camera is opened and previewed when the surface is created,
 * left unlocked so MediaRecorder can take it, and released when the surface is destroyed. Starting
 * a recording also starts a one-second tick on mHandler that updates the clock and counts down the
 * limit; reaching zero runs the same path as the stop button.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.tool.StringUtils;
import com.util.UIUtil;

import java.io.File;
import java.io.IOException;

public class MediaRecorderDemoActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * Default video and preview size, 352x288, kept when no width or height extra or saved value
     * is present.
     */
    public static final int CAMERA_WIDTH = 352;
    public static final int CAMERA_HEIGHT = 288;

    private Camera mCamera = null;
    private String mVideoName = "";
    /**
     * Decremented once per tick of refreshTime; when a tick takes it to zero or below, recording
     * stops, so with the default 0 the first tick, about one second in, stops recording.
     */
    private int mDurationLimit = 0;

    private int mWidth = CAMERA_WIDTH;
    private int mHeight = CAMERA_HEIGHT;

    /**
     * Created with the activity on the main thread, so refreshTime runs there and may update
     * mTitle directly.
     */
    private Handler mHandler = new Handler();
    private MediaRecorder mediaRecorder;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.ivStart)
    private ImageView mIvStart;
    @ViewInject(R.id.ivStop)
    private ImageView mIvStop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_cameratest);
        ViewUtils.inject(this);
        // After recreation the saved values take precedence over the intent extras.
        if (savedInstanceState != null) {
            restoreParam(savedInstanceState);
        } else {
            loadParam();
        }
        initData();
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read back in restoreParam.
        outState.putInt("mWidth", mWidth);
        outState.putInt("mHeight", mHeight);
        outState.putString("mVideoName", mVideoName);
        outState.putInt("mDurationLimit", mDurationLimit);
    }

    private void restoreParam(Bundle savedInstanceState) {
        mWidth = savedInstanceState.getInt("mWidth", CAMERA_WIDTH);
        mHeight = savedInstanceState.getInt("mHeight", CAMERA_HEIGHT);
        // No default here, so a missing key leaves mVideoName null rather than empty.
        mVideoName = savedInstanceState.getString("mVideoName");
        mDurationLimit = savedInstanceState.getInt("mDurationLimit", 0);
    }

    private void loadParam() {
        Intent intent = getIntent();
        // Each extra is read only if present; otherwise the field keeps its initializer value.
        if (intent.hasExtra("width")) {
            mWidth = intent.getIntExtra("width", CAMERA_WIDTH);
        }
        if (intent.hasExtra("height")) {
            mHeight = intent.getIntExtra("height", CAMERA_HEIGHT);
        }
        if (intent.hasExtra("videoname")) {
            mVideoName = intent.getStringExtra("videoname");
        }
        if (intent.hasExtra("durationlimit")) {
            mDurationLimit = intent.getIntExtra("durationlimit", 0);
        }
    }

    private void initData() {
        // Only warns; the activity stays open and the start button still uses whatever name is
        // set.
        if (StringUtils.isEmpty(mVideoName)) {
            UIUtil.showToast(this, "没有设置存储的视频文件名！");
        }
    }

    private void initView() {
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        // The camera is opened in surfaceCreated, so it exists only once this callback fires.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mIvStart.setVisibility(View.VISIBLE);
        mIvStop.setVisibility(View.GONE);
        mTitle.setText("00:00:00");
    }

    @OnClick(R.id.ivStart)
    private void ivStartOnClick(View v) {
        // mCamera is null if opening failed in surfaceCreated or after surfaceDestroyed released
        // it.
        if (mCamera == null) {
            UIUtil.showToast(this, "摄像头未能启动");
        } else {
            mIvStart.setVisibility(View.GONE);
            mIvStop.setVisibility(View.VISIBLE);

            // The clock restarts for every recording and the first tick comes one second later.
            hours = 0;
            min = 0;
            sec = 0;
            mHandler.postDelayed(refreshTime, 1000);// 启动计时器

            try {
                // 建立video文件，并且传值给MediaRecorder
                File tmpFile = new File(mVideoName);
                String parentPath = tmpFile.getParent();
                String fileName = tmpFile.getName();
                File fileVideo = new File(parentPath, fileName);
                // Deleting any old file first lets createNewFile succeed, since it returns false
                // when the file already exists.
                fileVideo.delete();

                if (fileVideo.createNewFile()) {
                    mediaRecorder = new MediaRecorder();
                    // setCamera needs the camera unlocked, which startPreview leaves it; sources,
                    // output format, encoders, then size, preview and output file, then prepare
                    // and start, is the order MediaRecorder requires, and breaking it throws
                    // IllegalStateException, caught below.
                    mediaRecorder.setCamera(mCamera); // set the camera
                    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置声音来源,必须在setOutputFormat之前！
                    mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA); // 设置视频源
                    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4); // 设置输出格式,必须在于setAudioEncoder及setVideoEncoder之前调用，否则会出现异常。
                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);// 设置音频编码
                    mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);// 设置视频编码
                    mediaRecorder.setVideoSize(mWidth, mHeight); // 设置视频尺寸
                    mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface()); // 设置surfaceHolder
                    mediaRecorder.setOutputFile(fileVideo.getAbsolutePath());
                    mediaRecorder.prepare();

                    // 开始录制
                    mediaRecorder.start();
                } else {
                    UIUtil.showToast(this, "不能创建视频文件：" + mVideoName);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Both failure kinds end in recordFailed, which cancels the tick and releases the
                // recorder.
                recordFailed();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                recordFailed();
            }
        }
    }

    private void recordFailed() {
        // Undoes the start-button state: removes the pending tick, frees any half-built recorder
        // and shows start again.
        mHandler.removeCallbacks(refreshTime);
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        mIvStart.setVisibility(View.VISIBLE);
        mIvStop.setVisibility(View.GONE);
        UIUtil.showToast(this, "录像启动失败");
    }

    @OnClick(R.id.ivStop)
    private void ivStopOnClick(View v) {
        mIvStart.setVisibility(View.VISIBLE);
        mIvStop.setVisibility(View.GONE);

        // Stopping first finalizes the file before its URI is handed back.
        stopRecord();

        // The launching intent is reused as the result, with a file URI of mVideoName as its data.
        Intent intent = getIntent();
        File file_Video = new File(mVideoName);
        Uri fileUri = Uri.fromFile(file_Video);
        intent.setData(fileUri);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.back)
    private void backOnClick(View v) {
        // Stops any recording but returns RESULT_CANCELED; the file already written stays on disk.
        stopRecord();
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    /**
     * Each tick re-posts itself one second later until the limit runs out; seconds carry into
     * minutes at 60 and minutes into hours, e.g. sec 59 becomes 60, then 0 with min increased by
     * one.
     */
    private Runnable refreshTime = new Runnable() {

        @Override
        public void run() {
            mDurationLimit--;
            if (mDurationLimit <= 0) {
                // The view argument is not used by the stop handler, so null is passed.
                ivStopOnClick(null);
            } else {
                sec++;
                mHandler.postDelayed(refreshTime, 1000);
                if (sec >= 60) {
                    sec = sec % 60;
                    min++;
                }
                if (min >= 60) {
                    min = min % 60;
                    hours++;
                }
                mTitle.setText(timeFormat(hours) + ":" + timeFormat(min) + ":" + timeFormat(sec));
            }
        }
    };

    private String timeFormat(int t) {
        // Pads one-digit values: 7 gives "07", 12 gives "12".
        return t / 10 == 0 ? ("0" + t) : (t + "");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * 界面创建时打开摄像头并开始预览
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            // 实例一个Camera对象
            mCamera = Camera.open();
            startPreview();
        } catch (Exception e) {

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // Releasing here returns the camera to the system; mCamera set to null makes the start
        // button refuse to record.
        if (mCamera != null) {
            // 停止预览
            mCamera.stopPreview();
            // 关闭照相机
            mCamera.release();
            mCamera = null;
        }
    }

    private void startPreview() {
        if (mCamera == null) {
            UIUtil.showToast(this, "摄像头启动失败，不能预览视频！");
        } else {
            try {
                // Locks to regain control, applies mWidth x mHeight as preview size, attaches the
                // holder, starts preview, logs the size actually set, then unlocks for
                // MediaRecorder; only IOException is caught.
                mCamera.lock();
                mCamera.stopPreview();
                Camera.Parameters para = mCamera.getParameters();
                para.setPreviewSize(mWidth, mHeight);
                mCamera.setParameters(para);
                mCamera.setPreviewDisplay(surfaceHolder);
                mCamera.startPreview();
                Log.d("Demo", mCamera.getParameters().getPreviewSize().width + "*" + mCamera.getParameters().getPreviewSize().height);
                mCamera.unlock();
            } catch (IOException e) {
                Log.e("Demo", e.getMessage());
            }
        }
    }

    private void stopRecord() {
        // 关闭定时器
        mHandler.removeCallbacks(refreshTime);
        if (mediaRecorder != null) {
            // 停止录像
            try {
                // stop() throws RuntimeException when no valid data was recorded, e.g. when
                // stopped right after starting; release in finally runs either way. The null check
                // makes repeated calls do nothing.
                mediaRecorder.stop();
                Log.e("Demo", mVideoName);
            } catch (RuntimeException e) {
                Log.e("Demo", e.getMessage());
            } finally {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
    }

    /**
     * Elapsed-time fields, reset on each start and advanced only by refreshTime.
     */
    private int hours;
    private int min;
    private int sec;
    private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            Spinner spinner = (Spinner) arg0;
            // Expects spinner text like "640*480", giving width 640 and height 480; the star is
            // escaped because split takes a regular expression.
            String[] wh = spinner.getSelectedItem().toString().split("\\*");
            mWidth = Integer.parseInt(wh[0]);
            mHeight = Integer.parseInt(wh[1]);
            try {
                // Reapplies the preview with the new size, in the same steps as startPreview.
                mCamera.lock();
                mCamera.stopPreview();
                Camera.Parameters para = mCamera.getParameters();
                para.setPreviewSize(mWidth, mHeight);
                mCamera.setParameters(para);
                mCamera.setPreviewDisplay(surfaceHolder);
                mCamera.startPreview();
                Log.d("Demo", mCamera.getParameters().getPreviewSize().width + "*" + mCamera.getParameters().getPreviewSize().height);
                mCamera.unlock();
            } catch (IOException e) {
                Log.e("Demo", e.getMessage());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

    };
}
