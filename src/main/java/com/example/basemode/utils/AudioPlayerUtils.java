/*
 * Wraps one MediaPlayer and a single-thread scheduler that reports playback progress once a
 * second. startPlayer needs a source already prepared by setAudioUrl. pausePlayer and destory
 * follow it. Each tick goes to the Handler, which reads the player's position and duration and
 * passes the listener a ratio and two hh:mm:ss strings.
 */
package com.example.basemode.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AudioPlayerUtils {
    private ScheduledExecutorService mScheduledExecutorService;
    private ScheduledFuture<?> mProgressTask;
    private Context context;
    MediaPlayer mMediaPlayer;
    private Boolean isPlaying = false;
    onProgressChangeListener listener;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * this object; each what==1 message turns position and duration, truncated to whole seconds,
     * into a listener call.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (mMediaPlayer != null) {
                    int currentTime = mMediaPlayer.getCurrentPosition() / 1000;
                    int duration = mMediaPlayer.getDuration() / 1000;
                    if (listener != null) {
                        // A duration under one second truncates to 0, which makes the float ratio
                        // NaN or Infinity.
                        listener.onChange((float) currentTime / (float) duration, getTime(currentTime), getTime(duration));
                    }
                }
            }
        }
    };

    /**
     * 将秒换算成n小时n分钟n秒的格式
     */
    private String getTime(int second) {
        // Splits the seconds into zero-padded fields, e.g. 3725 gives 01:01:05; hours are not
        // capped, so 100 hours prints as 100.
        int hours = second / 3600;
        int minute = (second - hours * 3600) / 60;
        int sec = second % 60;

        StringBuffer sb = new StringBuffer();

        if (hours < 10) {
            sb.append("0" + hours);
        } else {
            sb.append(hours);
        }
        if (minute < 10) {
            sb.append(":0" + minute);
        } else {
            sb.append(":" + minute);
        }
        if (sec < 10) {
            sb.append(":0" + sec);
        } else {
            sb.append(":" + sec);
        }


        return sb.toString();
    }

    /**
     * @param progress 0~100
     */
    public void seekPlay(int progress) {
        // Multiplies before dividing so integer truncation happens only once, e.g. 50 percent of
        // 200000 ms seeks to 100000 ms; playback then resumes from there.
        int position = progress * mMediaPlayer.getDuration() / 100;

        mMediaPlayer.seekTo(position);
        mMediaPlayer.start();
    }

    public interface onProgressChangeListener {
        void onChange(float progress, String currentTime, String totalTime);
    }

    public AudioPlayerUtils(Context context) {
        this.context = context;
        initMedia();
    }

    public void initMedia() {
        mScheduledExecutorService = Executors.newScheduledThreadPool(1);
        mMediaPlayer = new MediaPlayer();

    }

    public void setAudioUrl(String audioUrl) {
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(audioUrl);
            // prepare() is synchronous, so this blocks until the source is ready; an IOException
            // is only printed and the player is left unprepared.
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void startPlayer(String audioUrl) {
        isPlaying = true;
        mMediaPlayer.start();
        startRun();
    }

    /**
     * Posts a progress message every 1000 ms, starting immediately, in place of any earlier run.
     */
    private void startRun() {
        if (mProgressTask != null) {
            // The earlier task is cancelled without interrupting a tick already running, so only
            // one ticker stays scheduled.
            mProgressTask.cancel(false);
        }
        mProgressTask = mScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                // destory nulls the handler first, so ticks that still fire afterwards send
                // nothing.
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void pausePlayer() {
        // The ticker keeps running, so the listener keeps getting the paused position every
        // second.
        isPlaying = false;
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void destory() {
        isPlaying = false;
        handler = null;
        mScheduledExecutorService.shutdown();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public Boolean getPlaying() {
        return isPlaying;
    }

    public void setListener(onProgressChangeListener listener) {
        this.listener = listener;
    }
}
