/*
 * Generic response envelope: status code, typed payload and message text.
 */
package com.example.basemode.model;

public class BaseModel<T> {
    public int code;
    public T data;
    public String message;
}
