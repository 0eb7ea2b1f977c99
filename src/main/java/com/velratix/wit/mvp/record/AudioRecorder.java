/*
 * Records microphone audio into an AMR file and reports loudness, stop and cancel events to an
 * AudioRecordListener. start() configures a MediaRecorder, sets startTime and begins
 * pollAmplitude, which reposts itself on the handler every pollInterval ms while recorder is
 * non-null. finish() picks stopRecording or cancelRecording by elapsed time. Both release the
 * recorder and set it to null, which ends the polling loop. Both also clear outputPath, so the
 * next start() generates a new file name unless setOutputPath is called again.
 */
package com.velratix.wit.mvp.record;

import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;

import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.e.file.FileUtils;
import com.ljy.devring.e.e;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    private MediaRecorder recorder;
    private AudioRecordListener listener;
    private String outputPath;// 储存文件路径
    private String saveDir = UrlConfig.recordDir;// 录音默认储存目录
    /**
     * With a reference of 1, the ratio in pollAmplitude equals the raw MediaRecorder amplitude.
     */
    private int referenceAmplitude = 1;// 录音的参照波幅
    private int pollInterval = 100;// 录音波幅的轮询间隔
    private long startTime;// 录音起始时间
    private long stopTime;// 录音结束时间
    // 当前录音时长
    private long currentDuration;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this object, so
     * amplitude polling and its update callbacks run on that thread.
     */
    private final Handler handler = new Handler();
    private Runnable amplitudeTask = new Runnable() {
        @Override
        public void run() {
            pollAmplitude();
        }
    };

    /**
     * 设置输出文件路径
     */
    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    /**
     * 设置录音监听器
     */
    public void setListener(AudioRecordListener listener) {
        this.listener = listener;
    }

    /**
     * 开始录音
     */
    public void start() {
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        try {
            // 设置音频录入源
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置录制完成后的封装格式
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            // 设置所录制的声音的编码格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // An empty outputPath yields saveDir plus record_<current millis>.amr; whatever path
            // FileUtils.recreateFile returns is what gets stored and handed to the recorder.
            outputPath = FileUtils.recreateFile(TextUtils.isEmpty(outputPath)
                    ? saveDir + "record_" + System.currentTimeMillis() + ".amr" : outputPath).getPath();
            e.b("路径路径：" + outputPath);
            // 设置录音保存的文件
            recorder.setOutputFile(outputPath);
            // 最大录制时长，单位毫秒
            recorder.setMaxDuration(60 * 1000);
            // 开始录制
            recorder.prepare();
            // startTime and polling begin only once the recorder has started. If prepare or start
            // throws, the catch blocks below just report the error, no listener callback fires and
            // the recorder stays assigned.
            recorder.start();
            startTime = System.currentTimeMillis();
            pollAmplitude();
            e.b("jdoe", "startTime" + startTime);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            e.d("call startAmr(File mRecAudioFile) failed!" + ex.getMessage());
        } catch (IOException ex) {
            ex.printStackTrace();
            e.d("call startAmr(File mRecAudioFile) failed!" + ex.getMessage());
        }
    }

    /**
     * 结束录音
     */
    public void finish() {
        // Example: calling finish 800 ms after start takes the cancel branch, deleting the file
        // and firing onAudioCancel; after 1500 ms the take is kept via stopRecording.
        stopTime = System.currentTimeMillis();
        e.b("录制时间：" + (stopTime - startTime) + "  mMediaRecorder：" + recorder);
        // 录制时长不少于1秒才保存
        if (stopTime - startTime >= 1000) {
            stopRecording();
        } else {
            // 录制时间过短，取消录制
            cancelRecording();
        }
    }

    /**
     * 停止录音
     *
     * @return 返回录制时长，单位毫秒
     */
    public long stopRecording() {
        // Returns 0 when nothing is recording, such as after an earlier stop or cancel.
        if (recorder == null) {
            return 0;
        }
        stopTime = System.currentTimeMillis();
        try {
            if (recorder != null) {
                recorder.stop();
                recorder.reset();
                recorder.release();
            }
            recorder = null;

            if (listener != null) {
                // The listener receives currentDuration, which pollAmplitude updates only on polls
                // reading above 1, while the method returns stopTime - startTime, so the two
                // values can differ.
                listener.onAudioStop(outputPath, currentDuration);
            }

            outputPath = "";
        } catch (RuntimeException ex) {
            if (listener != null) {
                listener.onAudioCancel();
            }

            e.b("停止录音异常：" + ex.getMessage());
            if (recorder != null) {
                recorder.reset();
                recorder.release();
            }
            recorder = null;

            File file = new File(outputPath);
            if (file.exists()) {
                file.delete();
            }
            outputPath = "";
        }
        return stopTime - startTime;
    }

    /**
     * 取消录音
     */
    public void cancelRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;

            if (listener != null) {
                // 通知录音已取消
                listener.onAudioCancel();
            }
        } catch (RuntimeException ex) {
            e.d("取消录音异常：" + ex.getMessage());
            recorder.reset();
            recorder.release();
            recorder = null;

            if (listener != null) {
                // 通知录音已取消
                listener.onAudioCancel();
            }
        }

        File file = new File(outputPath);
        if (file.exists()) {
            file.delete();
        }
        outputPath = "";
    }

    /**
     * 轮询当前波幅 polling amplitude
     */
    private void pollAmplitude() {
        if (recorder != null) {
            // 当前最大波幅与参照波幅之比
            double amplitude = (double) recorder.getMaxAmplitude() / referenceAmplitude;
            if (amplitude > 1) {
                double amplitudeDB = 20 * Math.log10(amplitude);
                if (listener != null) {
                    currentDuration = (System.currentTimeMillis() - startTime);
                    listener.onAudioUpdate(amplitudeDB, currentDuration);
                }
            }
            // 下一轮
            handler.postDelayed(amplitudeTask, pollInterval);
        }
    }

    public static interface AudioRecordListener {
        /**
         * 当波幅变化时回调
         *
         * @param amplitudeDB 当前波幅分贝值
         */
        void onAudioUpdate(double amplitudeDB, long currentDuration);

        /**
         * 录制停止时回调
         *
         * @param outputPath 输出文件绝对路径
         * @param duration   录音长度
         */
        void onAudioStop(String outputPath, long duration);

        /**
         * 录制取消时回调
         */
        void onAudioCancel();
    }
}
