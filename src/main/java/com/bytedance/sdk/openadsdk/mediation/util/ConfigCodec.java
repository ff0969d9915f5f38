/*
 * Wraps JSON request bodies in {"message", "cypher"} envelopes and decodes responses in the same
 * shape. Cypher 3 is handled here with AES-CBC, carrying a random key and IV inside the message.
 * Cypher 4 is delegated to PangleEncryptManager, and cypher 0 means the message is plain JSON
 * text. A request's cypher depends on the per-scene crypt type in SettingsManager. The enabled
 * flag on the shared MediationConfig is updated to show whether the type 4 path last worked, on
 * send or on receive.
 */
package com.bytedance.sdk.openadsdk.mediation.util;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.embedapplog.PangleEncryptConstant;
import com.bytedance.sdk.component.embedapplog.PangleEncryptManager;
import com.bytedance.sdk.openadsdk.mediation.config2.ConfigHolder;
import com.bytedance.sdk.openadsdk.mediation.config2.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.config.net.RequestBuilderExt;
import com.bytedance.sdk.openadsdk.mediation.thread.settings.SettingsManager;
import com.safedk.android.internal.partials.PangleNetworkBridge;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONObject;

public class ConfigCodec {

    /**
     * A single SecureRandom supplies every generated key and IV.
     */
    private static Random random = new SecureRandom();

    /**
     * Wraps the payload as a cypher 3 message, or as plain text (cypher 0)
     * when encryption fails.
     */
    public static JSONObject encryptPayload(JSONObject source) {
        JSONObject out = new JSONObject();
        // A null source still yields an empty object, so this method never returns null.
        if (source == null) return out;
        try {
            String enc = encryptMessage(source.toString());
            if (!TextUtils.isEmpty(enc)) {
                out.put("message", enc);
                out.put("cypher", 3);
            } else {
                out.put("message", source.toString());
                out.put("cypher", 0);
            }
        } catch (Throwable ignored) {
            // Any exception while encrypting falls back to the plain cypher 0 form.
            try {
                out.put("message", source.toString());
                out.put("cypher", 0);
            } catch (Throwable t2) {
                t2.getMessage();
            }
        }
        return out;
    }

    /**
     * Encrypts for the scene, then adds the matching headers to the request. A null result skips
     * the headers and is returned to the caller unchanged.
     */
    public static JSONObject encryptForRequest(JSONObject source, RequestBuilderExt requestBuilder, PangleEncryptConstant.CryptDataScene scene) {
        JSONObject result = encryptForScene(source, scene);
        if (result != null) {
            applyEncryptHeaders(requestBuilder, result);
        }
        return result;
    }

    public static void applyEncryptHeaders(RequestBuilderExt requestBuilder, JSONObject encrypted) {
        try {
            // A null builder, or a null or empty envelope, leaves the request untouched.
            if (requestBuilder == null || encrypted == null || encrypted.length() <= 0) {
                return;
            }
            // Only cypher 4 envelopes change the request: two headers are added, one of them a
            // JSON UTF-8 Content-Type.
            if (encrypted.optInt("cypher") == 4) {
                requestBuilder.addHeader("", "4");
                requestBuilder.addHeader("Content-Type", "application/json; charset=utf-8");
            }
        } catch (Exception ignored) {
        }
    }

    private static JSONObject encryptForScene(JSONObject source, PangleEncryptConstant.CryptDataScene scene) {
        // Scenes other than the four listed, including null, keep 0 and take the cypher 3 path.
        // Example: M_CONFIG with a config crypt type of 1 goes to encryptType4; with 0 it goes to
        // encryptPayload.
        int switchVal = 0;
        if (scene == PangleEncryptConstant.CryptDataScene.M_CONFIG) {
            switchVal = SettingsManager.getInstance().getSdk().getConfigCryptType();
        } else if (scene == PangleEncryptConstant.CryptDataScene.M_AD_REVIEW) {
            switchVal = SettingsManager.getInstance().getSdk().getAdReviewCryptType();
        } else if (scene == PangleEncryptConstant.CryptDataScene.M_EXCHANGE) {
            switchVal = SettingsManager.getInstance().getSdk().getExchangeCryptType();
        } else if (scene == PangleEncryptConstant.CryptDataScene.M_REWARD_VERIFY) {
            switchVal = SettingsManager.getInstance().getSdk().getRewardVerifyCryptType();
        }

        return switchVal != 0 ? encryptForType4(source, scene) : encryptForLegacy(source);
    }

    private static JSONObject encryptForType4(JSONObject source, PangleEncryptConstant.CryptDataScene scene) {
        // The manager's result may be null; markEncrypted then records a failure.
        JSONObject result = PangleEncryptManager.encryptType4(source, new CryptCallback(scene));
        markEncrypted(result);
        return result;
    }

    private static JSONObject encryptForLegacy(JSONObject source) {
        return encryptPayload(source);
    }

    /**
     * Sets enabled to true only when the result is non-null and carries cypher 4; any other result
     * sets it to false. Nothing happens when no config is held.
     */
    private static void markEncrypted(JSONObject encrypted) {
        MediationConfig domContext = ConfigHolder.getInstance().getConfig();
        if (domContext != null) {
            domContext.setEnabled(encrypted != null && encrypted.optInt("cypher") == 4);
        }
    }

    /**
     * Decrypt incoming payload by cypher.
     */
    public static JSONObject decryptPayload(JSONObject in, PangleEncryptConstant.CryptDataScene scene) {
        // Returns null for null input, a missing or negative cypher (optInt defaults to -1 here),
        // an empty message, empty decrypted text, or any parse error.
        if (in == null) return null;
        try {
            int cypher = in.optInt("cypher", -1);
            String msg = in.optString("message");
            if (cypher < 0 || TextUtils.isEmpty(msg)) {
                return null;
            }
            String plain = decryptByType(cypher, msg, scene);
            if (TextUtils.isEmpty(plain)) return null;
            return PangleNetworkBridge.jsonObjectInit(plain);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Picks the method by cypher value. 3 is decrypted by decryptMessage and 4 by
     * PangleEncryptManager. Any other value, such as 0, returns the message unchanged, so plain
     * JSON is parsed directly.
     */
    private static String decryptByType(int cypher, String msg, PangleEncryptConstant.CryptDataScene scene) {
        if (cypher == 3) {
            return decryptMessage(msg);
        } else if (cypher == 4) {
            Pair<Integer, String> resultData = PangleEncryptManager.decryptType4(msg);
            String decrypted = resultData != null ? resultData.second : null;
            if (decrypted != null) {
                MediationConfig domContext = ConfigHolder.getInstance().getConfig();
                if (domContext != null) {
                    domContext.setEnabled(true);
                }
                return decrypted;
            }
            // On a type 4 failure the config is marked disabled and recordEncryption receives 2,
            // the scene, and the manager's error code (0 when no result pair came back). The
            // original message is then returned.
            int errorCode = resultData != null ? resultData.first : 0;
            MediationConfig domContext = ConfigHolder.getInstance().getConfig();
            if (domContext != null) {
                domContext.setEnabled(false);
                domContext.recordEncryption(2, scene, errorCode);
            }
        }
        return msg;
    }

    /**
     * Decrypt a cypher 3 payload:
     * layout: [scheme][key(32)][iv(16)][cipher...]
     */
    public static String decryptMessage(String encoded) {
        // The header takes 49 characters: 1 scheme character, 32 key characters and 16 IV
        // characters. Shorter input is returned unchanged, and the scheme character itself is not
        // checked.
        if (TextUtils.isEmpty(encoded) || encoded.length() < 49) {
            return encoded; // fallback to original
        }
        // The AES key is the transmitted key with its halves swapped, matching encryptMessage,
        // which sends the unswapped key but encrypts with the swapped one.
        String plainKey = rotateHalves(encoded.substring(1, 33), 32);
        String iv = encoded.substring(33, 49);
        if (iv == null || plainKey == null) {
            return encoded; // fallback to original
        }
        return AesUtil.decryptCbc(encoded.substring(49), iv, plainKey);
    }

    /**
     * Encrypt string as cypher 3 and return a combined token:
     * "3" + key + iv + cipherBase64, the content being encrypted with the rotated key
     */
    public static String encryptMessage(String content) {
        // Null or empty content is returned as it came instead of being encrypted.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        String key = generateKey();          // 32 hex chars
        String rotated = rotateHalves(key, 32);
        String iv = generateIv();            // 16 hex
        String cipher = (rotated != null && iv != null)
                ? AesUtil.encryptCbc(content, iv, rotated)
                : null;
        return "3" + key + iv + cipher;
    }

    public static String generateKey() {
        // Uses 16 random bytes, accepted only when their hex form is exactly 32 characters;
        // otherwise returns null.
        String raw = randomHex(16);
        return (raw != null && raw.length() == 32) ? raw : null;
    }

    /**
     * Swaps the two halves of a string of exactly the given length, and returns null for any other
     * length. Example with length 8: "AAAABBBB" becomes "BBBBAAAA".
     */
    public static String rotateHalves(String hex, int length) {
        if (hex == null || hex.length() != length) {
            return null;
        }
        int halfLength = length / 2;
        return hex.substring(halfLength, length) + hex.substring(0, halfLength);
    }

    public static String generateIv() {
        // Uses 8 random bytes, kept only as a 16-character string, which gives the 16-byte IV that
        // AES-CBC needs.
        String raw = randomHex(8);
        return (raw != null && raw.length() == 16) ? raw : null;
    }

    /**
     * Returns HexUtil's encoding of the requested number of random bytes, or null if generating or
     * encoding throws.
     */
    public static String randomHex(int length) {
        try {
            byte[] bytes = new byte[length];
            random.nextBytes(bytes);
            return HexUtil.encode(bytes);
        } catch (Exception ignored) {
            return null;
        }
    }

}
