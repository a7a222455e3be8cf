/*
 * Drives Facebook login and share through InteractiveTools and answers each Facebook screen by
 * handing a result back to the activity that started it. Each test starts a call, takes the
 * started activity from the shadow and feeds it a result code and a data Intent; the Answers
 * object then shows whether the game heard success or error text.
 */
package refClass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zalnotec.localpush.KyyLocalPushUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The player answers Facebook's sign-in and share screens by returning their activity results.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest extends PluginTestBase {

    /**
     * Takes the next started activity from the queue and delivers the result to the game activity
     * as an activity result; returns that screen's intent so callers can inspect what it was sent.
     * It must follow a call that opens a screen, or there is nothing to answer.
     */
    private Intent answer(int resultCode, Intent data) {
        Intent screen = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(screen, resultCode, data);
        return screen;
    }

    @Test
    public void loginThatSucceedsAndOneThatIsCancelled() throws Exception {
        Answers answers = new Answers();
        InteractiveTools.login(answers);
        answer(Activity.RESULT_OK, new Intent().putExtra("user_id", "fb42").putExtra("token", "tok"));
        JSONObject result = new JSONObject(answers.successes.get(0));
        assertEquals("fb42", result.getString("uid"));
        assertEquals("tok", result.getString("token"));
        // sdkType and channelId come from GameData's defaults and are added to the login result
        // alongside uid and token.
        assertEquals("google", result.getString("sdkType"));
        assertEquals("channel_id", result.getString("channelId"));

        InteractiveTools.login(answers);
        answer(Activity.RESULT_CANCELED, null);
        InteractiveTools.login(answers);
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "network down"));
        // A cancel result yields "user cancel", and an OK result carrying an error extra yields
        // that extra's text; neither adds a success.
        assertEquals("[user cancel, network down]", answers.errors.toString());
        assertEquals(1, answers.successes.size());
    }

    @Test
    public void linkShareThatSucceeds() {
        Answers answers = new Answers();
        InteractiveTools.shareShow(answers, "{\"type\":1,\"url\":\"https://example.com/game\"}");
        Intent screen = answer(Activity.RESULT_OK, new Intent().putExtra("post_id", "post9"));
        // A type 1 share passes its url to the screen as a Uri extra named link, and the returned
        // post_id becomes the success text; cancelling yields the error text -1.
        assertEquals(Uri.parse("https://example.com/game"), screen.getParcelableExtra("link"));
        assertEquals("[post9]", answers.successes.toString());

        InteractiveTools.shareShow(answers, "{\"type\":1,\"url\":\"https://example.com/game\"}");
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("[-1]", answers.errors.toString());
    }

    @Test
    public void photoShareFromABase64Image() {
        Bitmap image = Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888);
        Answers answers = new Answers();
        // Line breaks are stripped from the encoded image so it fits in one JSON string; the
        // decoded bitmap must keep its 6 by 3 size.
        InteractiveTools.shareShow(answers, "{\"type\":2,\"image\":\"" + KyyLocalPushUtils.convertIconToString(image).replace("\n", "") + "\"}");
        Intent screen = answer(Activity.RESULT_OK, new Intent().putExtra("post_id", "post10"));
        List<Bitmap> photos = screen.getParcelableArrayListExtra("photos");
        assertEquals(6, photos.get(0).getWidth());
        assertEquals(3, photos.get(0).getHeight());
        assertEquals("[post10]", answers.successes.toString());
    }
}
