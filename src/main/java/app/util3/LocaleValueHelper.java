/*
 * Looks up a country code for a locale string through LocaleUtils, using the application context.
 */
package app.util3;

import com.common.common.utils.LocaleUtils;

public class LocaleValueHelper {
    /**
     * @deprecated 已废弃
     */
    @Deprecated
    public static int getLocaleValue(final String locale) {
        return LocaleUtils.getInstance().getCountryCodeFor(app.config.AppHelper.getApplication(), locale);
    }
}
