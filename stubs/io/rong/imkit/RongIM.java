// Stand-in for the RongCloud IM kit (io.rong.imkit.RongIM) and its chat server: the connection of
// this device, the registered listeners and providers, a user-info cache and the way into the
// private chat screen. The chat server's side is reportConnectionStatus and receiveMessage.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    /** The app's chat screen, opened by startPrivateChat. */
    private static final String CONVERSATION_ACTIVITY = "com.obveren.kuaichu.views.activitys.msg.ConversationActivity";

    private static volatile RongIM instance = new RongIM();
    private static volatile Context appContext;
    private static volatile RongIMClient.ConnectionStatusListener connectionStatusListener;
    private static volatile RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private static volatile UserInfoProvider userInfoProvider;
    private static volatile boolean cacheProvidedUserInfo;
    private static volatile ConversationBehaviorListener conversationBehaviorListener;
    private static volatile LocationProvider locationProvider;

    /** Id of the user this device is connected as; null while not connected. */
    private volatile String connectedUserId;
    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        /** Handed to the provider to report the location it picked. */
        interface LocationCallback {
        }
    }

    public interface ConversationBehaviorListener {
        /**
         * A tap on a user's portrait in a conversation.
         *
         * @return true when handled, false to let the kit handle it
         */
        boolean onUserPortraitClick(Context context, UserInfo userInfo);
    }

    /**
     * Starts the kit for this process: not connected, no listeners, an empty user-info cache.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        instance = new RongIM();
        connectionStatusListener = null;
        receiveMessageListener = null;
        userInfoProvider = null;
        conversationBehaviorListener = null;
        locationProvider = null;
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /**
     * @param isCacheUserInfo whether what the provider returns is kept in the user-info cache
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheProvidedUserInfo = isCacheUserInfo;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    /**
     * Connects as the user the token was issued for. A token is that user's id, optionally
     * followed by ':' and more text. The callback is answered on the main thread: onError before
     * init, onTokenIncorrect for a null or empty token, otherwise onSuccess with the user id, after
     * the status listener has heard CONNECTED.
     */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (appContext == null) {
                    callback.onError(RongIMClient.ErrorCode.NOT_INIT);
                    return;
                }
                if (token == null || token.isEmpty()) {
                    callback.onTokenIncorrect();
                    return;
                }
                int end = token.indexOf(':');
                String userId = end < 0 ? token : token.substring(0, end);
                instance.connectedUserId = userId;
                notifyStatus(ConnectionStatus.CONNECTED);
                callback.onSuccess(userId);
            }
        });
    }

    /**
     * What the chat server reports about this device's connection, e.g. KICKED_OFFLINE_BY_OTHER_CLIENT.
     * Any status other than CONNECTED or CONNECTING ends the connection. The status listener hears
     * it on the main thread.
     */
    public static void reportConnectionStatus(final ConnectionStatus status) {
        if (status != ConnectionStatus.CONNECTED && status != ConnectionStatus.CONNECTING) {
            instance.connectedUserId = null;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                notifyStatus(status);
            }
        });
    }

    /**
     * The chat server delivers a message to this device. It reaches the receive listener on the
     * main thread, and only while connected.
     *
     * @return false when not connected, so the message was not delivered
     */
    public static boolean receiveMessage(final Message message) {
        if (instance.connectedUserId == null) {
            return false;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                RongIMClient.OnReceiveMessageListener listener = receiveMessageListener;
                if (listener != null) {
                    listener.onReceived(message, 0);
                }
            }
        });
        return true;
    }

    /**
     * The user this device chats as; kept in the user-info cache.
     */
    public void setCurrentUserInfo(UserInfo userInfo) {
        refreshUserInfoCache(userInfo);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (userInfoCache) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    /**
     * The cached user info, else what the provider gives (cached when the provider was set with
     * caching), else null.
     */
    public UserInfo getUserInfo(String userId) {
        synchronized (userInfoCache) {
            UserInfo cached = userInfoCache.get(userId);
            if (cached != null) {
                return cached;
            }
        }
        UserInfoProvider provider = userInfoProvider;
        UserInfo provided = provider == null ? null : provider.getUserInfo(userId);
        if (provided != null && cacheProvidedUserInfo) {
            refreshUserInfoCache(provided);
        }
        return provided;
    }

    /**
     * Opens the private chat with targetId. The screen gets a data Uri
     * rong://PACKAGE/conversation/private?targetId=..&title=..
     */
    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = new Uri.Builder()
                .scheme("rong")
                .authority(context.getPackageName())
                .appendPath("conversation")
                .appendPath("private")
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setClassName(context, CONVERSATION_ACTIVITY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Ends the connection; the device gets no more messages until it connects again.
     */
    public void logout() {
        connectedUserId = null;
    }

    private static void notifyStatus(ConnectionStatus status) {
        RongIMClient.ConnectionStatusListener listener = connectionStatusListener;
        if (listener != null) {
            listener.onChanged(status);
        }
    }

    private static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
