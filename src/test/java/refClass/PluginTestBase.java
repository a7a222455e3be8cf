/*
 * Gives each Robolectric test a running game activity with the plug-in initialised and an empty
 * log, plus helpers to run main-looper work and to read log messages by tag.
 */
package refClass;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Starts the plug-in as the game does: the game's activity, then InteractiveTools.Init.
 */
public abstract class PluginTestBase {
    protected UnityPlayerActivity activity;

    /**
     * The game's C# side of a call: what it heard back.
     */
    protected static class Answers implements InteractiveToolsInterface {
        /**
         * Records every answer in arrival order, so tests can compare whole lists.
         */
        final List<String> successes = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        @Override
        public void onSuccess(String result) {
            successes.add(result);
        }

        @Override
        public void onError(String error) {
            errors.add(error);
        }
    }

    @Before
    public void startPlugin() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        InteractiveTools.Init(activity);
        // Clearing after Init drops the start-up logs, so counts in each test cover only its own
        // calls.
        ShadowLog.clear();
    }

    protected static void idle() {
        // Runs every task queued on the main looper, such as callbacks posted from worker threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> logs(String tag) {
        // Returns only the message texts, oldest first.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
