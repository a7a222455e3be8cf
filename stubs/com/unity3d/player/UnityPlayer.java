package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player (Unity is the host, not rebuilt): a message for the game's C# side is logged under the tag "Unity".
 */
public class UnityPlayer {
    /**
     * Only logs; Unity delivers the message to the named GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
