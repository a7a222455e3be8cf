/*
 * Checks local notifications end to end: addNotification schedules an alarm, firing it through the
 * alarm shadow posts the notification, and the remove calls cancel alarms or posted notifications.
 * posted and alarms read the Robolectric shadows of the notification and alarm services.
 */
package refClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.zalnotec.localpush.KyyLocalPushUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends PluginTestBase {

    private List<Notification> posted() {
        return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private ShadowAlarmManager alarmManager() {
        return shadowOf(activity.getSystemService(AlarmManager.class));
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return alarmManager().getScheduledAlarms();
    }

    @Test
    public void addNotificationPostsItWhenItsAlarmGoesOff() {
        long time = System.currentTimeMillis() + 60000;
        // The argument packs id, trigger time in milliseconds, ticker, title and text, joined by
        // plus signs.
        InteractiveTools.addNotification(new String[]{"7+" + time + "+Energy+Full again+Come back"});
        assertEquals(1, alarms().size());
        assertEquals(time, alarms().get(0).triggerAtTime);
        // Scheduling alone posts nothing; the notification appears only after the alarm fires.
        assertTrue(posted().isEmpty());

        alarmManager().fireAlarm(alarms().get(0));
        // idle delivers the alarm's broadcast on the main looper before the checks.
        idle();
        Notification notification = posted().get(0);
        assertEquals("Energy", notification.tickerText);
        assertEquals("Full again", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.getSmallIcon());
        // The notification is posted in a channel named Unity Game.
        assertEquals("Unity Game", activity.getSystemService(NotificationManager.class)
                .getNotificationChannel(notification.getChannelId()).getName());

        // removeAllNotification also clears notifications already posted.
        InteractiveTools.removeAllNotification();
        assertTrue(posted().isEmpty());
    }

    @Test
    public void removeNotificationCancelsItsAlarm() {
        InteractiveTools.addNotification(new String[]{"8+" + (System.currentTimeMillis() + 60000) + "+a+b+c"});
        InteractiveTools.addNotification(new String[]{"9+" + (System.currentTimeMillis() + 90000) + "+a+b+c"});
        // Removing id 8 cancels only its own alarm, leaving the one for 9.
        InteractiveTools.removeNotification(new String[]{"8"});
        assertEquals(1, alarms().size());
    }

    @Test
    public void createNewNotificationFromABase64ImageOnly() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        KyyLocalPushUtils utils = KyyLocalPushUtils.Init(activity);
        // A string that does not decode to an image posts nothing, while a bitmap encoded by
        // convertIconToString posts one notification.
        utils.createNewNotification(activity, 1, "t", "title", "text", "not an image");
        assertTrue(posted().isEmpty());
        utils.createNewNotification(activity, 2, "t", "title", "text", KyyLocalPushUtils.convertIconToString(bitmap));
        assertEquals(1, posted().size());
    }
}
