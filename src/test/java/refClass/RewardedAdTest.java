/*
 * Checks that playAD fails before an ad has loaded and rewards the player after.
 */
package refClass;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest extends PluginTestBase {

    @Test
    public void playADRewardsThePlayerOnceAnAdIsReady() {
        Answers early = new Answers();
        InteractiveTools.playAD(early);
        // Before the main looper runs, no ad is ready and playAD answers with an error.
        assertEquals("[ad not ready]", early.errors.toString());

        idle();
        // Two rounds show that playing again after a first success also succeeds, once each.
        for (int i = 0; i < 2; i++) {
            Answers answers = new Answers();
            InteractiveTools.playAD(answers);
            idle();
            assertEquals("[]", answers.errors.toString());
            assertEquals(1, answers.successes.size());
        }
    }
}
