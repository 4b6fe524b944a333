// Stand-in for the YunBa push SDK (io.yunba.android.manager.YunBaManager) and its push server: the
// topics this device subscribes to, and delivery of a push as the broadcast
// io.yunba.android.MESSAGE_RECEIVED_ACTION with the String extras "topic" and "message".
package io.yunba.android.manager;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class YunBaManager {

    public static final String MESSAGE_RECEIVED_ACTION = "io.yunba.android.MESSAGE_RECEIVED_ACTION";

    private static volatile Context appContext;
    private static final Set<String> topics = new HashSet<String>();

    /**
     * Starts the push service for this process, with no topics subscribed.
     */
    public static void start(Context context) {
        appContext = context.getApplicationContext();
        synchronized (topics) {
            topics.clear();
        }
    }

    public static void subscribe(String topic) {
        synchronized (topics) {
            topics.add(topic);
        }
    }

    public static void unsubscribe(String topic) {
        synchronized (topics) {
            topics.remove(topic);
        }
    }

    /**
     * The push server publishes a message on a topic. It reaches the app as a broadcast only when
     * the service was started and the topic is subscribed.
     *
     * @return whether the push was delivered
     */
    public static boolean publish(String topic, String message) {
        Context context = appContext;
        synchronized (topics) {
            if (context == null || !topics.contains(topic)) {
                return false;
            }
        }
        Intent intent = new Intent(MESSAGE_RECEIVED_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("topic", topic);
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
        return true;
    }
}
