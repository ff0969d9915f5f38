/* Stand-in for the Pangle SDK's encryption constants (com.bytedance.sdk.component.embedapplog): the members that the
   tree's slice of the Pangle mediation SDK names. */
package com.bytedance.sdk.component.embedapplog;

public final class PangleEncryptConstant {
    private PangleEncryptConstant() {
    }

    /** What the encrypted data is for: the mediation config, an ad review, a bid exchange, a reward check. */
    public enum CryptDataScene {
        M_CONFIG, M_AD_REVIEW, M_EXCHANGE, M_REWARD_VERIFY
    }
}
