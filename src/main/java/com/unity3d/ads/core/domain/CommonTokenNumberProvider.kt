package com.unity3d.ads.core.domain

import com.unity3d.ads.core.data.repository.SessionRepository

/**
 * Assigns a unique number for each UnityAds instance.
 *
 * The number is taken from the session repository once, on first use, and the same value is
 * returned afterwards.
 */
class CommonTokenNumberProvider(sessionRepository: SessionRepository) : TokenNumberProvider {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls consume only one token
     * number.
     */
    private val number by lazy { sessionRepository.nextTokenNumber() }

    override fun invoke(): Int {
        return number
    }
}
