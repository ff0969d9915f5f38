package com.vallania.sdk.base.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vallania.sdk.utils.AdUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ways a click url can be opened, tried in the ad's order ("click_native_sequence" lists their
 * numbers, 0 to 5). NOOP opens nothing; it names a click that no mode could open.
 */
public enum OpenMode {
    /** The SDK's own dravivan:// urls: they are taken, not opened. */
    HANDLE_DRAVIVAN_SCHEME {
        @Override
        public boolean canHandle(Uri uri) {
            return "dravivan".equalsIgnoreCase(uri.getScheme());
        }

        @Override
        public void handle(Context context, Uri uri, ClickExecutor executor) {
        }
    },
    /** about: urls are ignored. */
    IGNORE_ABOUT_SCHEME {
        @Override
        public boolean canHandle(Uri uri) {
            return "about".equalsIgnoreCase(uri.getScheme());
        }

        @Override
        public void handle(Context context, Uri uri, ClickExecutor executor) {
        }
    },
    /** Store urls (market: and the Play store's pages) open in the store app. */
    OPEN_APP_MARKET {
        @Override
        public boolean canHandle(Uri uri) {
            return "market".equalsIgnoreCase(uri.getScheme()) || "play.google.com".equalsIgnoreCase(uri.getHost());
        }

        @Override
        public void handle(Context context, Uri uri, ClickExecutor executor) throws Exception {
            AdUtils.openIntent(context, new Intent(Intent.ACTION_VIEW, uri), "Unable to open store url: " + uri);
        }
    },
    /** Web urls open in the device's browser. */
    OPEN_NATIVE_BROWSER {
        @Override
        public boolean canHandle(Uri uri) {
            return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
        }

        @Override
        public void handle(Context context, Uri uri, ClickExecutor executor) throws Exception {
            AdUtils.startBrowser(context, new Intent(Intent.ACTION_VIEW, uri), "Unable to load native browser url: " + uri);
        }
    },
    /** Other schemes (deep links) open in the app that takes them. */
    OPEN_DEEP_LINK {
        @Override
        public boolean canHandle(Uri uri) {
            return !TextUtils.isEmpty(uri.getScheme());
        }

        @Override
        public void handle(Context context, Uri uri, ClickExecutor executor) throws Exception {
            AdUtils.openIntent(context, new Intent(Intent.ACTION_VIEW, uri), "Unable to open deep link: " + uri);
        }
    },
    /** The ad's default url, in the browser, when the click url could not be opened. */
    OPEN_DEFAULT_URL {
        @Override
        public boolean canHandle(Uri uri) {
            return true;
        }

        @Override
        public void handle(Context context, Uri uri, ClickExecutor executor) throws Exception {
            String url = executor.extras == null ? null : (String) executor.extras.get("defaultUrl");
            if (TextUtils.isEmpty(url)) {
                throw new IllegalStateException("no default url");
            }
            OPEN_NATIVE_BROWSER.handle(context, Uri.parse(url), executor);
        }
    },
    NOOP {
        @Override
        public boolean canHandle(Uri uri) {
            return false;
        }

        @Override
        public void handle(Context context, Uri uri, ClickExecutor executor) {
        }
    };

    /** The modes in their usual order. */
    public static final List defaultModes = Arrays.asList(HANDLE_DRAVIVAN_SCHEME, IGNORE_ABOUT_SCHEME, OPEN_APP_MARKET,
            OPEN_NATIVE_BROWSER, OPEN_DEEP_LINK, OPEN_DEFAULT_URL);

    public abstract boolean canHandle(Uri uri);

    public abstract void handle(Context context, Uri uri, ClickExecutor executor) throws Exception;

    public boolean shouldOpen(Uri uri) {
        return canHandle(uri);
    }

    public boolean supports(Uri uri) {
        return canHandle(uri);
    }

    /** The modes that a sequence such as "0,1,2" names, in its order; unknown numbers are skipped. */
    public static List parse(String sequence) {
        List modes = new ArrayList();
        for (String part : sequence == null ? new String[0] : sequence.split(",")) {
            try {
                int index = Integer.parseInt(part.trim());
                if (index >= 0 && index < defaultModes.size() && !modes.contains(defaultModes.get(index))) {
                    modes.add(defaultModes.get(index));
                }
            } catch (NumberFormatException ignored) {
                // not a mode
            }
        }
        return modes;
    }
}
