/*
 * Checks that openSupport refuses until AIHelp finishes initialising on the main looper.
 */
package refClass;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportTest extends PluginTestBase {

    @Test
    public void openSupportOnceAIHelpIsInitializedAndTheUnreadCountReachesUnity() {
        // Before idle, openSupport answers no and Unity has heard nothing.
        assertEquals("no", InteractiveTools.openSupport());
        assertEquals(0, logs("Unity").size());

        idle();
        // Once initialised, the unread count, 0, is sent to Unity as JSON.
        assertEquals("[native_callback_object.on_native_back: {\"type\":\"AiHelpMsgCount\",\"value\":\"0\"}]",
                logs("Unity").toString());
        assertEquals("yes", InteractiveTools.openSupport());
        assertEquals("[showConversation alwaysShowHumanSupportButtonInBotPage=true]", logs("AIHelp").toString());
    }
}
