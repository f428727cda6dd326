// Part of the stand-in for the app's backend and the event server (servers that cannot be had here).
package com.example.standin;

import com.google.gson.JsonObject;

/** Sign-in and user info: /play/login, /play/userInfo. */
public final class UserEndpoints {

    private UserEndpoints() {
    }

    public static void register(StandInServer server) {
        server.route("/play/login", UserEndpoints::login);
        server.route("/play/userInfo", UserEndpoints::userInfo);
    }

    /** A new user for a new sign-in code, the same user for a known one. */
    static Object login(JsonObject request, ServerState state) throws Refusal {
        Params.requireString(request, "sdkUid");
        String code = Params.requireString(request, "code");
        synchronized (state) {
            return state.loginWithCode(code).toJson();
        }
    }

    static Object userInfo(JsonObject request, ServerState state) throws Refusal {
        synchronized (state) {
            return requireUser(request, state).toJson();
        }
    }

    /** The user named by the request's openid; 401 "用户不存在" when missing or unknown. */
    public static User requireUser(JsonObject request, ServerState state) throws Refusal {
        User user = state.findUser(Params.optString(request, "openid", null));
        if (user == null) {
            throw new Refusal(401, "用户不存在");
        }
        return user;
    }
}
