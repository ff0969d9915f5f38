package app.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.activity.FeedbackActivity;
import com.common.route.feedback.FeedBackProvider;

import app.config.ConstantsLookup;

/**
 * The feedback page, and the game's own information that goes with each feedback sent.
 */
public class FeedBackProviderImpl implements FeedBackProvider {
    private String gameInfo = "";

    @Override
    public void showFeedback(Context ctx) {
        Intent intent = new Intent(ctx, FeedbackActivity.class);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @Override
    public void setGameInfo(String gameInfo) {
        this.gameInfo = gameInfo == null ? "" : gameInfo;
    }

    @Override
    public String getGameInfo() {
        return gameInfo;
    }

    /**
     * Whether the game offers its feedback entry: the app's constant "isShowFeedback", on by default.
     */
    @Override
    public boolean isShowFeedback() {
        return ConstantsLookup.getAdsBoolean("isShowFeedback", true);
    }
}
