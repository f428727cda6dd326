/*
 * Checked exception whose message puts a fixed mediation-info error label before the given detail
 * text.
 */
package com.example.basemode.ad.exceptions;

public class MediationRequestInfoException extends Exception {
    public MediationRequestInfoException(String msg) {
        super("generate MediationRequestInfo error,msg=" + msg);
    }
}
