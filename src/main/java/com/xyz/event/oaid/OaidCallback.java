/*
 * Callback receiving either an OAID string with its limit flag, or an error message.
 */
package com.xyz.event.oaid;

public interface OaidCallback {
    void onSuccess(String oaid, boolean isLimit);

    void onFail(String errorMessage);
}
