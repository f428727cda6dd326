/*
 * Sends events to the event server. send checks that the name is registered and not stopped by an
 * event action strategy. It then either reports the event alone or adds it to a delay queue. The
 * queue is reported as one batch when it reaches 20 entries, or when a flush message sent to the
 * main looper 30 seconds earlier fires. Each report builds its JSON body and posts it on the
 * TaskManager thread, reads the answer, and passes the outcome to every listener of the batch on
 * the main thread.
 */
package com.xyz.event.car;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xyz.event.EventInit;
import com.xyz.event.EventListener;
import com.xyz.event.api.Api;
import com.xyz.event.bean.event.EventInfo;
import com.xyz.event.bean.strategy.Strategy;
import com.xyz.event.common.TaskManager;
import com.xyz.event.common.Worker;
import com.xyz.event.encrypt.HttpConnectManager;
import com.xyz.event.manager.ConfiguratorManager;
import com.xyz.event.manager.EventManager;
import com.xyz.event.utils.HttpUtil;
import com.xyz.event.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报：实时事件立即上报，延时事件排队后每 30 秒（或攒够 20 条时）合并为一次上报，
 * 未注册的事件丢弃。请求在 TaskManager 线程发出，回调在主线程。
 */
public class EventCar {

    private static final String TAG = "EventCar";
    private static final long DELAY_INTERVAL = 30 * 1000L;
    private static final int DELAY_MAX_COUNT = 20;
    /**
     * This is the only message kind the flush handler handles; it also marks whether a flush is
     * already pending.
     */
    private static final int MSG_FLUSH = 1;

    private static volatile EventCar sInstance;

    private volatile Context mContext;
    /**
     * Guarded by its own monitor, because flush runs from main-looper messages and also from
     * enqueue on the caller's thread.
     */
    private final List<EventInfo> mDelayQueue = new ArrayList<>();
    private Handler mFlushHandler;

    public static EventCar getInstance(Context context) {
        if (sInstance == null) {
            synchronized (EventCar.class) {
                if (sInstance == null) {
                    sInstance = new EventCar();
                }
            }
        }
        // A non-null context replaces the stored one on every call; a null context keeps the
        // previous one.
        if (context != null) {
            Context app = context.getApplicationContext();
            sInstance.mContext = app != null ? app : context;
        }
        return sInstance;
    }

    private EventCar() {
    }

    /**
     * An event registered as delay is queued; any other registered event is posted at once; an
     * unregistered one, or one that an event "action" strategy of its kind names, is dropped and its
     * listener gets onFail.
     */
    public void send(EventInfo info) {
        if (info == null) {
            return;
        }
        // Registration and the delay flag both come from the EventManager owned by EventInit.
        EventManager manager = EventInit.getInstance().getEventManager();
        String name = info.getName();
        if (!manager.isRegistered(name)) {
            Logger.w(TAG, "事件未注册，已丢弃：" + name);
            // The listener hears about the rejection through the same main-thread path as a server
            // failure.
            notifyResult(Collections.singletonList(info), false, "event not registered: " + name);
            return;
        }
        boolean delay = manager.isDelay(name);
        // Only strategies of the event's own kind apply: a delay event is checked against delay
        // action strategies, and an instant one against instant ones.
        if (isStopped(name, delay)) {
            Logger.w(TAG, "事件被策略停止：" + name);
            notifyResult(Collections.singletonList(info), false, "event stopped by strategy: " + name);
            return;
        }
        if (delay) {
            enqueue(info);
        } else {
            report(Collections.singletonList(info), false);
        }
    }

    private static boolean isStopped(String name, boolean delay) {
        ConfiguratorManager configurator = ConfiguratorManager.getInstance();
        List<Strategy> strategies = delay ? configurator.getEventActionDelayStrategies()
                : configurator.getEventActionInstantStrategies();
        if (strategies != null) {
            for (Strategy strategy : strategies) {
                // The match is exact on the strategy name. Null entries are skipped, and a null
                // list stops nothing.
                if (strategy != null && name.equals(strategy.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void enqueue(EventInfo info) {
        boolean full;
        synchronized (mDelayQueue) {
            mDelayQueue.add(info);
            // Example: the 20th queued event makes the size 20, so it flushes at once instead of
            // scheduling a flush.
            full = mDelayQueue.size() >= DELAY_MAX_COUNT;
        }
        if (full) {
            // This flush runs on the caller's thread. A timer message still pending later reports
            // whatever has been queued since, or returns on an empty queue.
            flush();
        } else {
            scheduleFlush();
        }
    }

    /**
     * Posts a flush 30 s ahead unless one is already pending on the main looper.
     */
    private synchronized void scheduleFlush() {
        Looper main = Looper.getMainLooper();
        // The handler is created on first use; the looper check rebuilds it if it is bound to any
        // looper other than the main one.
        if (mFlushHandler == null || mFlushHandler.getLooper() != main) {
            mFlushHandler = new Handler(main, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == MSG_FLUSH) {
                        flush();
                        return true;
                    }
                    return false;
                }
            });
        }
        // Only one flush is kept pending, so later events join the batch without pushing the
        // deadline back. Example: events at 0 s, 10 s and 25 s are all reported at 30 s.
        if (!mFlushHandler.hasMessages(MSG_FLUSH)) {
            mFlushHandler.sendEmptyMessageDelayed(MSG_FLUSH, DELAY_INTERVAL);
        }
    }

    /**
     * Takes everything queued so far and reports it as one batch.
     */
    private void flush() {
        List<EventInfo> batch;
        synchronized (mDelayQueue) {
            if (mDelayQueue.isEmpty()) {
                return;
            }
            // Copying and clearing under the lock sends events queued during the network call in
            // the next batch, neither lost nor sent twice.
            batch = new ArrayList<>(mDelayQueue);
            mDelayQueue.clear();
        }
        // delay=true makes buildBody add the delay param strategies rather than the instant ones.
        report(batch, true);
    }

    private void report(final List<EventInfo> events, final boolean delay) {
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                // Built on the worker thread, after the device registration queued by init, so
                // sdkUid is known when the server has answered it.
                String body;
                try {
                    body = buildBody(events, delay);
                } catch (JSONException e) {
                    // A body that cannot be built fails the whole batch; the events are not queued
                    // again.
                    notifyResult(events, false, "bad event: " + e.getMessage());
                    return;
                }
                HttpConnectManager manager = new HttpConnectManager();
                // The host is read at send time, so it is whatever EventInit.init stored. An empty
                // raw reply counts as a failed request.
                String raw = HttpUtil.doPost(mContext, Api.getHost() + "/event/report", manager, body);
                if (TextUtils.isEmpty(raw)) {
                    notifyResult(events, false, "request failed");
                    return;
                }
                // The raw reply goes through the same HttpConnectManager that made the request to
                // get the readable body; an empty result counts as undecryptable.
                String answer = manager.getResponseBody(raw);
                if (TextUtils.isEmpty(answer)) {
                    notifyResult(events, false, "answer cannot be decrypted");
                    return;
                }
                try {
                    JSONObject result = new JSONObject(answer);
                    int code = result.optInt("code", -1);
                    // Success means code 200 only. Any other code, or a missing one read as -1,
                    // fails every event of the batch with the server's message.
                    if (code == 200) {
                        notifyResult(events, true, answer);
                    } else {
                        notifyResult(events, false, "code=" + code + " " + result.optString("message"));
                    }
                } catch (JSONException e) {
                    notifyResult(events, false, "bad answer: " + answer);
                }
            }
        });
    }

    /**
     * {"sdkUid":..,"provinceId":..,"events":[{"name":..,"content":..,"time":millis},...]}, with the
     * name/value of every event "param" strategy of the batch's kind; a missing content is sent as "".
     */
    private static String buildBody(List<EventInfo> events, boolean delay) throws JSONException {
        // Example: an instant event "open" with no content at time 1000, plus an instant param
        // strategy app=1, gives the fields app "1", sdkUid, provinceId, and events holding one
        // entry {"name":"open","content":"","time":1000}.
        JSONArray list = new JSONArray();
        for (EventInfo info : events) {
            JSONObject event = new JSONObject();
            event.put("name", info.getName());
            event.put("content", info.getContent() == null ? "" : info.getContent());
            event.put("time", info.getTime());
            list.put(event);
        }
        JSONObject body = new JSONObject();
        ConfiguratorManager configurator = ConfiguratorManager.getInstance();
        List<Strategy> params = delay ? configurator.getEventParamDelayStrategies()
                : configurator.getEventParamInstantStrategies();
        if (params != null) {
            for (Strategy strategy : params) {
                if (strategy != null && !TextUtils.isEmpty(strategy.getName())) {
                    body.put(strategy.getName(), strategy.getValue() == null ? "" : strategy.getValue());
                }
            }
        }
        // These are put after the strategies, so a param strategy named sdkUid, provinceId or
        // events is replaced by the real value.
        body.put("sdkUid", EventInit.getInstance().getSdkUid());
        body.put("provinceId", EventInit.getInstance().getProvinceId());
        body.put("events", list);
        return body.toString();
    }

    /**
     * Calls each event's listener, if any, on the main looper.
     */
    private static void notifyResult(List<EventInfo> events, final boolean success, final String message) {
        // A main-looper handler is made only if some event has a listener. Every listener gets the
        // same message, so a batch of 3 events with 2 listeners posts 2 runnables.
        Handler handler = null;
        for (EventInfo info : events) {
            final EventListener listener = info.getListener();
            if (listener == null) {
                continue;
            }
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        listener.onSuccess(message);
                    } else {
                        listener.onFail(message);
                    }
                }
            });
        }
    }
}
