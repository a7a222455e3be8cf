package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for Unity's player activity (Unity is the host, not rebuilt): it hands its resume, pause and
 * activity results to the callbacks added under "onResume", "onPause" and "onActivityResult".
 */
public class UnityPlayerActivity extends Activity {
    private final Map<String, List<Consumer<Object>>> events = new HashMap<>();

    /**
     * Unity's own activity has no such hook; here every callback under a name runs in the order
     * added, and onActivityResult gets an Object array of request code, result code and intent.
     */
    public void addOnEvent(String name, Consumer<Object> callback) {
        events.computeIfAbsent(name, key -> new ArrayList<>()).add(callback);
    }

    private void fire(String name, Object data) {
        for (Consumer<Object> callback : events.getOrDefault(name, new ArrayList<>())) {
            callback.accept(data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fire("onResume", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fire("onPause", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fire("onActivityResult", new Object[]{requestCode, resultCode, data});
    }

    /**
     * Shows the game's view in place of its loading screen.
     */
    public void showUnity() {
        Log.i("Unity", "showUnity: the game's view replaces the loading screen");
    }
}
