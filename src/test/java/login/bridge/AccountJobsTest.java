package login.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import account.login2.AccountProcessor;
import app.login.view3.ActSecurityView;

import brain.guess.word.quiz.puzzle.R;
import brain.guess.word.quiz.puzzle.StartCommand;

import com.common.game.GameActHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.StandInServer;

/**
 * The account part's jobs, each through the engine's calls to GameActHelper once the app is up, against the
 * stand-in login and rank-list servers; the game's side is what its engine hears.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private Activity game;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("standin.server", StandInServer.start(0).baseUrl());
    }

    @Before
    public void startApp() throws Exception {
        game = StartCommand.startApp();
        // the tests' apps share one process: no one is signed in when a test begins
        AccountProcessor.getInstance().logout();
        Cocos2dxActivity.engine = (name, params) -> {
            heard.add(name + " " + params);
            return "";
        };
    }

    /** The first callback with this id that the game hears from now on. */
    private String await(String id) throws Exception {
        for (int i = 0; i < 300; i++) {
            for (String callback : heard) {
                if (callback.startsWith(id + " ")) {
                    heard.remove(callback);
                    return callback.substring(id.length() + 1);
                }
            }
            StartCommand.settle();
        }
        throw new AssertionError("no callback " + id + " in " + heard);
    }

    private static String bridge(int code, String... params) throws Exception {
        String result = GameActHelper.callGameBridgeParams(code, params.length > 0 ? params[0] : "", "");
        StartCommand.settle();
        return result;
    }

    private static String json(int code, String params) throws Exception {
        String result = GameActHelper.callGameBridgeJson(code, params);
        StartCommand.settle();
        return result;
    }

    private String guestLogin() throws Exception {
        bridge(1010, "0");
        assertEquals("{serverCode=, state=1}", await("2"));
        return new JSONObject(bridge(1011)).getString("userId");
    }

    // The SDK's login dialog, with the guest login that the app offers
    @Test
    public void theLoginDialogLogsTheGuestIn() throws Exception {
        assertEquals("0", bridge(1008));
        bridge(1009);
        View guest = game.getWindow().getDecorView().findViewById(R.id.login_tourist1_type);
        assertEquals(View.VISIBLE, guest.getVisibility());
        // the agreements first, as the dialog asks
        ((CheckBox) game.getWindow().getDecorView().findViewById(R.id.login_check_box)).setChecked(true);
        guest.performClick();
        assertEquals("{type=1, serverCode=}", await("1"));
        assertEquals("1", bridge(1008));
        assertTrue(game.getWindow().getDecorView().findViewById(R.id.login_tourist1_type) == null);
    }

    // The game logs the guest in without the SDK's UI; the session's token logs in again
    @Test
    public void aGuestLogsInWithoutUiAndItsTokenLogsInAgain() throws Exception {
        String userId = guestLogin();
        JSONObject user = new JSONObject(bridge(1011)).getJSONObject("userInfo");
        assertTrue(user.getBoolean("visitorFlag"));
        // with a token the dialog is not shown: the token logs the same user in
        bridge(1009);
        assertEquals("{type=1, serverCode=}", await("1"));
        assertEquals(userId, new JSONObject(bridge(1011)).getString("userId"));
    }

    // A session that the server no longer knows (its token expired) ends: the game hears it, and the user
    // is logged out
    @Test
    public void anExpiredSessionLogsTheUserOut() throws Exception {
        guestLogin();
        StandInServer.get().store("account.tokens").clear();
        bridge(1028, "level");
        assertEquals("null", await("4"));
        assertEquals("0", bridge(1008));
    }

    // A guest login that cannot reach the login server fails with the request's error, and no one is
    // signed in; a rank list around a user who has no score in it answers the server's refusal
    @Test
    public void aLoginWithoutTheServerAndARankListWithoutTheUserFail() throws Exception {
        System.setProperty("standin.server", "http://127.0.0.1:1");
        try {
            bridge(1010, "0");
            assertEquals("{serverCode=10003, state=2}", await("2"));
        } finally {
            System.setProperty("standin.server", StandInServer.get().baseUrl());
        }
        assertEquals("0", bridge(1008));
        json(7092, "[\"g1\",\"nobody\",\"stars\",1,\"\"]");
        assertEquals("{result=user has no score in g1/stars, code=1}", await("36"));
    }

    // Log out, then delete the account; the game asks for the deletion page to end it
    @Test
    public void logoutAndAccountDeletion() throws Exception {
        String userId = guestLogin();
        bridge(1014);
        assertEquals("null", await("6"));
        assertEquals("0", bridge(1008));

        assertEquals(userId, guestLogin());
        bridge(1016);
        assertEquals("null", await("5"));
        assertEquals("0", bridge(1008));
        // the deleted account is gone: the same device gets a new guest
        assertNotEquals(userId, guestLogin());

        bridge(1017);
        assertNotNull(game.getWindow().getDecorView().findViewWithTag("cancellation_success_tag"));
    }

    // The user center (1012) that its close icon closed shows its card once when it is shown again
    @Test
    public void theUserCenterShownAgainAfterItsCloseHasOneCard() throws Exception {
        guestLogin();
        bridge(1012);
        ActSecurityView center = (ActSecurityView) game.getWindow().getDecorView().findViewWithTag("user_security_tag");
        int parts = center.getChildCount();
        center.getChildAt(0).performClick();
        center.showWithText("");
        assertEquals(parts, center.getChildCount());
    }

    // The signed-in user's key-value data in the cloud
    @Test
    public void theUsersCloudKeyValues() throws Exception {
        bridge(1028, "level");
        assertEquals("{value=, key=level, code=0}", await("10"));
        guestLogin();
        GameActHelper.callGameBridgeParams(1027, "level", "12");
        assertEquals("{key=level, code=1}", await("9"));
        bridge(1028, "level");
        assertEquals("{value=12, key=level, code=1}", await("10"));
    }

    // Play games; no one is signed in to Play games on this machine
    @Test
    public void playGamesAnswersThatNoOneIsSignedIn() throws Exception {
        bridge(7095);
        assertEquals("{code=0, message=4-not signed in to Play games}", await("118"));
        assertEquals("0", bridge(7099));
        bridge(7094);
        assertEquals("{userInfo=, code=0}", await("38"));
        assertEquals("0", bridge(7102));
    }

    // Scores into a rank list, a page of it and a user's neighbourhood
    @Test
    public void rankListsOrderTheScores() throws Exception {
        json(7091, "[\"g1\",\"stars\",\"ann\",\"Ann\",\"\",50]");
        json(7091, "[\"g1\",\"stars\",\"bob\",\"Bob\",\"\",70]");
        json(7091, "[\"g1\",\"stars\",\"cy\",\"Cy\",\"\",60]");
        assertTrue(await("35").startsWith("{result={\"userId\":\"ann\"}, code=0}"));
        json(7093, "[\"g1\",\"ann\",\"stars\",0,1,2,\"\"]");
        JSONArray page = new JSONArray(result(await("37")));
        assertEquals(2, page.length());
        assertEquals("bob", page.getJSONObject(0).getString("userId"));
        assertEquals("cy", page.getJSONObject(1).getString("userId"));
        json(7092, "[\"g1\",\"cy\",\"stars\",1,\"\"]");
        JSONArray around = new JSONArray(result(await("36")));
        assertEquals(3, around.length());
        assertEquals(2, around.getJSONObject(1).getInt("rank"));
    }

    private static String result(String callback) {
        return callback.substring(callback.indexOf("result=") + 7, callback.lastIndexOf(", code="));
    }
}
