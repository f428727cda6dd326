/*
 * Empty class with no members; only its type carries meaning.
 */
package com.example.basemode.event;

public class UpdataPigEvent {
}
