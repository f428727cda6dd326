// Part of the stand-in for the app's backend and the event server (servers that cannot be had here).
package com.example.standin;

import com.google.gson.JsonObject;

/** One POST endpoint: turns a decrypted request into the "data" of the answer. */
public interface Endpoint {

    /**
     * Returns the answer's data (a JsonElement, or any object Gson can write; null gives "data":null).
     * Throws a Refusal for a bad request.
     */
    Object handle(JsonObject request, ServerState state) throws Refusal;
}
