package com.obveren.kuaichu.utils;

import android.content.Context;

import io.yunba.android.manager.YunBaManager;

/**
 * Push topics of this device: "KC" for everyone, "KC_" plus the user id for one user.
 */
public class YunBaUtils {

    public static void subscribeUserIdTopic(Context context, String topic) {
        YunBaManager.subscribe(topic);
    }

    /**
     * Stops the pushes of a user's topic, e.g. on logout.
     */
    public static void unSubscribeAllTopic(Context context, String topic) {
        YunBaManager.unsubscribe(topic);
    }
}
