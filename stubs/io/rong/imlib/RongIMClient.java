// Stand-in for the RongCloud IM SDK (io.rong.imlib.RongIMClient): the callback and listener types
// of the chat connection. The connection itself is kept by io.rong.imkit.RongIM.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    /**
     * Answer to a connect request; exactly one method is called, on the main thread.
     */
    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        /** connect was called before RongIM.init. */
        NOT_INIT
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED,
            CONNECTING,
            DISCONNECTED,
            NETWORK_UNAVAILABLE,
            KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left how many more messages are still to be delivered
         */
        boolean onReceived(Message message, int left);
    }
}
