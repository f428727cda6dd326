/*
 * Carries a string code and an integer status, both in public mutable fields.
 */
package com.example.basemode.event;

public class NoneEvent {
    public int status;
    public String code;
    public NoneEvent(String code,int status){
        this.status = status;
        this.code = code;
    }
}
