package com.xyz.event;

/**
 * 事件上报结果回调，在主线程调用。
 */
public interface EventListener {

    /**
     * Receives the decrypted server answer (code 200).
     */
    void onSuccess(String answer);

    /**
     * Receives why the event was not accepted.
     */
    void onFail(String reason);
}
