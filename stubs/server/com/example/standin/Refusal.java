// Part of the stand-in for the app's backend and the event server (servers that cannot be had here).
package com.example.standin;

/** A refused request: answered as {"code":code,"data":null,"message":message}. */
public class Refusal extends Exception {

    private static final long serialVersionUID = 1L;

    private final int code;

    public Refusal(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** 400 with the given reason. */
    public static Refusal badRequest(String message) {
        return new Refusal(400, message);
    }
}
