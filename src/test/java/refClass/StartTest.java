/*
 * Starts the plug-in on a created but not yet resumed activity, then checks that each SDK is
 * initialised from GameData and that lifecycle changes reach Adjust.
 */
package refClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void initStartsEverySdkAndHandsResumeAndPauseToAdjust() {
        // Only create runs here, so the later start, resume and pause can be observed.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        InteractiveTools.Init(controller.get());
        // The expected values are GameData's defaults, such as adjust_app_token and channel_id.
        assertEquals("[onCreate appToken=adjust_app_token environment=production logLevel=WARN]", PluginTestBase.logs("Adjust").toString());
        assertEquals("[init tapdb_client_id channel=channel_id version=1.0.0 isCN=false]", PluginTestBase.logs("TapDB").toString());
        assertEquals("[init aihelp_app_key aihelp_app_domain aihelp_app_id]", PluginTestBase.logs("AIHelp").toString());
        assertTrue(PluginTestBase.logs("TalkingData").contains("init talkingdata_app_id channel=talkingdata_channel_id"));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1234;
        // getFreeMemory reports the activity manager's availMem, so 1234 comes back as the string
        // 1234.
        shadowOf(controller.get().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        assertEquals("1234", InteractiveTools.getFreeMemory());

        // Clearing first leaves only the lifecycle calls: start logs nothing to Adjust, while
        // resume and pause log one line each.
        ShadowLog.clear();
        controller.start().resume().pause();
        assertEquals("[onResume, onPause]", PluginTestBase.logs("Adjust").toString());
    }
}
