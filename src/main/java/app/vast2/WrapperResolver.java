/*
 * Resolves a VAST wrapper chain: parse() clears the chain state and parses the first document, and
 * each document with a non-empty wrapper URL starts an asynchronous load whose body is parsed the
 * same way and linked to the previous document through setNext. The callback receives either the
 * root and last documents or an error for a parse failure, a load failure or a chain reaching five
 * documents. The fields are shared across load callbacks, so an instance follows one chain at a
 * time.
 */
package app.vast2;

import com.alsatro.sdk.model.VastDocument;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.renralin.ortb.video.parser.exception.AdException;
import pay.callback.ResultListener;
import loader.LoadResults;
import loader.VastLoader;
import app.parser.ParseResult;

public class WrapperResolver {

    public interface ResponseCallback {

        void onResponse(ParseResult ad);
    }

    private final VastLoader loader = new VastLoader();

    @NonNull
    private final ResponseCallback callback;
    private VastDocument rootAd;
    /**
     * Last document linked into the chain, so the next parsed document can be attached to it.
     */
    private VastDocument currentAd;

    private final ResultListener loadListener = new ResultListener() {
        @Override
        public void onResult(LoadResults.Result result) {
            parseAd(result.body);
        }

        @Override
        public void onException(Exception e, long duration) {
            reportInvalidResponse(e.getMessage());
        }

        @Override
        public void onMessage(String s, long duration) {
            reportInvalidResponse(s);
        }
    };

    /**
     * Documents parsed in the current chain, counting the first one.
     */
    private int wrapperCount;

    private void reportInvalidResponse(String message) {
        AdException ade = new AdException("WRAPPER_REQUEST_ERROR", "Invalid ad response: " + message);

        final ParseResult response = createErrorResponse(ade);
        callback.onResponse(response);
    }

    public WrapperResolver(@NonNull ResponseCallback callback) {
        this.callback = callback;
    }

    public void cancel() {
        if (null != loader) {
            loader.cancel();
        }
    }

    public void parse(String data) {
        wrapperCount = 0;
        rootAd = null;
        currentAd = null;
        parseAd(data);
    }

    private void parseAd(String data) {
        // Counting happens before parsing, so the first document is 1 and a fifth document that
        // still names a wrapper URL hits the limit, allowing at most four loads.
        wrapperCount++;
        // The local shadows the field, which is assigned only after a successful parse, so a
        // failed parse leaves the chain ending at the previous document.
        VastDocument currentAd;
        try {
            currentAd = new VastDocument(data);
        } catch (Exception e) {
            AdException ade = new AdException("VAST_PARSER_ERROR", e.getMessage());
            final ParseResult response = createErrorResponse(ade);
            callback.onResponse(response);
            return;
        }
        if (rootAd == null) {
            rootAd = currentAd;
        } else {
            this.currentAd.setNext(currentAd);
        }
        this.currentAd = currentAd;
        final String url = this.currentAd.getWrapperUrl();
        if (!TextUtils.isEmpty(url)) {
            // Follow the wrapper chain only up to a fixed depth
            if (wrapperCount >= 5) {
                AdException ade = new AdException("WRAPPER_COUNT_LIMIT", "Wrapper Count limit");
                final ParseResult response = createErrorResponse(ade);
                callback.onResponse(response);
                // The count is reset here and again whenever parse() starts a new chain on this
                // instance.
                wrapperCount = 0;
                return;
            }
            loader.load(url, loadListener);
        } else {
            // When the first document has no wrapper URL, both array entries are the same object.
            ParseResult response = new ParseResult(new VastDocument[]{rootAd, this.currentAd});
            callback.onResponse(response);
        }
    }

    @VisibleForTesting
    public ParseResult createErrorResponse(AdException error) {
        return new ParseResult(error);
    }


}
