/*
 * Checked exception type that adds no fields, constructors or behaviour to Exception.
 */
package com.xyz.event.exception;

public class ProxyException extends Exception {
}
