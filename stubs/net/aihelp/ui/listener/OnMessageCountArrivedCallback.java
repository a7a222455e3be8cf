package net.aihelp.ui.listener;

/**
 * Stand-in for AIHelp's unread-message callback.
 */
public interface OnMessageCountArrivedCallback {
    void onMessageCountArrived(int msgCount);
}
