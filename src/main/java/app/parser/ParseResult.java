/*
 * Holds either a parsed ad array or a parse error. The array constructor leaves error null, and
 * the error constructor leaves ads null.
 */
package app.parser;

import model.Ad;

import com.renralin.ortb.video.parser.exception.AdException;

public class ParseResult {
    private Ad[] ads;
    private AdException error = null;

    public ParseResult(Ad[] ads) {
        this.ads = ads;
    }

    public AdException getError() {
        return error;
    }

    public Ad[] getAds() {
        return ads;
    }

    /**
     * True only when the error constructor received a non-null exception.
     */
    public boolean hasError() {
        return this.error != null;
    }

    public ParseResult(AdException error) {
        this.error = error;
    }
}
