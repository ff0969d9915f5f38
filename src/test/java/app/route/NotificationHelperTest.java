package app.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.common.elvalin.ElvaLinActivity;
import com.common.game.GameActHelper;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.inapp.InAppMessagingHelper;
import brain.guess.word.quiz.puzzle.StartCommand;

/** The game sets a local notification, and an in-app message campaign shows on its event, which the game hears. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    @Test
    public void aLocalNotificationIsScheduledUnderItsId() throws Exception {
        Context app = FeaturesTestEnv.app();
        // the system starts the app's start-up provider, which starts WorkManager
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + 3_600_000L));

        NotificationHelper.showDelayNotify("{\"notifyId\":\"daily\",\"title\":\"Brain Guess\",\"content\":\"Your daily puzzle is ready\","
                + "\"startTimeStr\":\"" + start + "\",\"repeatType\":1}");

        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("daily").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        // its tap opens the app's notification page; pushes go to the app's messaging service
        assertNotNull(app.getPackageManager().resolveActivity(new Intent(app, ElvaLinActivity.class), 0));
        assertEquals(1, app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).size());
    }

    @Test
    public void aPastWeeklyStartGivesTheNextWeekAndAMissingStartNone() throws Exception {
        Context app = FeaturesTestEnv.app();
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - 10 * 86_400_000L));

        NotificationHelper.showDelayNotify("{\"notifyId\":\"weekly\",\"title\":\"Brain Guess\",\"content\":\"New puzzles\","
                + "\"startTimeStr\":\"" + start + "\",\"repeatType\":2}");
        NotificationHelper.showDelayNotify("{\"notifyId\":\"nostart\",\"title\":\"Brain Guess\",\"content\":\"New puzzles\"}");

        // ten days after the start, the next weekly date is four days ahead
        long delay = WorkManager.getInstance(app).getWorkInfosForUniqueWork("weekly").get().get(0).getInitialDelayMillis();
        assertTrue(String.valueOf(delay), delay > 3 * 86_400_000L && delay < 5 * 86_400_000L);
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("nostart").get().isEmpty());
    }

    @Test
    public void aCampaignShowsItsMessageOnItsEvent() throws Exception {
        FeaturesTestEnv.server();
        StartCommand.startApp();
        List<String> heard = new ArrayList<>();
        Cocos2dxActivity.engine = (name, params) -> {
            heard.add(name + " " + params);
            return "";
        };
        FirebaseInAppMessaging.getInstance().publishCampaign("level_complete",
                new InAppMessage("c1", "Great job!", "Try the next world", new Action("https://m.facebook.com/brainguess")));
        InAppMessagingHelper.setOpenState(true);

        GameActHelper.gameInAppMsgTriggerEvent("level_complete");
        StartCommand.settle();

        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message.isShowing());
        assertEquals("Great job!", shadowOf(message).getTitle().toString());
        assertTrue(heard.toString(), heard.contains("89 {clickUrl=fireBasePopupSuccess&c1}"));
    }
}
