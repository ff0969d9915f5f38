/*
 * Models a bid request's user object, serialized to JSON whose only field, "ext", is built from
 * consent, impression depth and keywords.
 */
package com.chartboost.heliumsdk.network.model

import com.chartboost.heliumsdk.domain.Keywords
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class BidRequestUser private constructor(
    // Consent related information
    @SerialName("ext")
    val bidRequestUserExt: BidRequestUserExt
) {
    /**
     * This is the only public constructor, so each instance wraps an ext it builds itself.
     */
    constructor(consent: Boolean?, impressionDepth: Int, keywords: Keywords) : this(BidRequestUserExt(consent, impressionDepth, keywords))
}
