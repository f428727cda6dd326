/*
 * Callback that receives a typed HTTP response together with a success flag and an int type.
 */
package com.example.netkreport.http;

public interface HttpRxListener<T> {

    void httpResponse(T response, boolean success, int type);

}
