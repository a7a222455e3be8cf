package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

/**
 * Stand-in for AIHelp (its support service can't be reached): init answers later on the main looper, as the
 * service would; no agent writes here, so the unread count stays 0. Logs under the tag "AIHelp".
 */
public class AIHelpSupport {
    private static OnAIHelpInitializedCallback initializedCallback;
    private static int unreadMessageCount = 0;

    public static void init(Context context, String appKey, String domain, String appId) {
        Log.i("AIHelp", "init " + appKey + " " + domain + " " + appId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initializedCallback != null) {
                initializedCallback.onAIHelpInitialized();
            }
        });
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
    }

    /**
     * Posts a single count of 0 once and never repeats, unlike AIHelp, which keeps polling and
     * reports new counts.
     */
    public static void startUnreadMessageCountPolling(OnMessageCountArrivedCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMessageCountArrived(unreadMessageCount));
    }

    /**
     * Only logs; AIHelp opens its support screen.
     */
    public static void showConversation(ConversationConfig config) {
        Log.i("AIHelp", "showConversation " + config);
    }

    public static void updateUserInfo(UserConfig config) {
        Log.i("AIHelp", "updateUserInfo " + config);
    }
}
