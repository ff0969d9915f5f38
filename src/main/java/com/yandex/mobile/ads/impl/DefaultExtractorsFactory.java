/*
 * Hands out the extractor array built by ExtractorProvider through one shared instance.
 */
package com.yandex.mobile.ads.impl;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    public static final DefaultExtractorsFactory INSTANCE = new DefaultExtractorsFactory();

    private DefaultExtractorsFactory() {}

    @Override
    public final Extractor[] getExtractors() {
        return ExtractorProvider.createExtractors();
    }

}
