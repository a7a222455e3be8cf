/*
 * Checks the plug-in's two ways to open a page. jumpToWeb sends a plain view intent to whatever
 * browser the device has. jumpToWebByWebview starts the plug-in's Browser activity, whose WebView
 * loads the url with network and image loads allowed and whose back key steps back through page
 * history. The activity the calls start from comes from PluginTestBase.
 */
package refClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zalnotec.kyybrowserutils.Browser;
import com.zalnotec.kyybrowserutils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends PluginTestBase {

    @Test
    public void jumpToWebOpensTheUrlInTheDevicesBrowser() {
        InteractiveTools.jumpToWeb(new String[]{"https://example.com/news"});
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/news"), intent.getData());
        // No package means no app is forced, so the system picks the browser.
        assertEquals(null, intent.getPackage());
    }

    @Test
    public void browserLoadsTheUrlAndItsBackKeyGoesBackInHistory() {
        InteractiveTools.jumpToWebByWebview(new String[]{"https://example.com/a"});
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Starts Browser with the exact intent the plug-in sent, as the system would.
        Browser browser = Robolectric.buildActivity(Browser.class, intent).setup().get();
        WebView webView = browser.findViewById(R.id.webView);
        assertEquals("https://example.com/a", shadowOf(webView).getLastLoadedUrl());
        assertEquals(false, webView.getSettings().getBlockNetworkLoads());
        assertEquals(false, webView.getSettings().getBlockNetworkImage());

        // the player follows a link: the page's history holds both
        shadowOf(webView).pushEntryToHistory("https://example.com/a");
        shadowOf(webView).pushEntryToHistory("https://example.com/b");
        // true means the key was consumed; the url and canGoBack show one step back to the first
        // entry.
        assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("https://example.com/a", webView.getUrl());
        assertEquals(false, webView.canGoBack());
        // The back key went to the page, not to closing the activity.
        assertEquals(false, browser.isFinishing());
    }
}
