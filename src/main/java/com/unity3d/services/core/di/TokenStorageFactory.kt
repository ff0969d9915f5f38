package com.unity3d.services.core.di

import com.unity3d.services.ads.token.InMemoryTokenStorage
import com.unity3d.services.ads.token.TokenStorage

import kotlin.jvm.functions.Function0

/**
 * Factory for creating an instance of [TokenStorage] implementation.
 */
internal object TokenStorageFactory :
        Function0<TokenStorage> {
    /**
     * The object keeps no state, and each call yields a new InMemoryTokenStorage.
     */
    override fun invoke(): TokenStorage {
        return InMemoryTokenStorage()
    }
}
