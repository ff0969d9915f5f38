/* Stand-in for the Pangle SDK's ad slot type (com.bykv.vk.openvk, obfuscated name): what app/ads/AdSlotLoader names. */
package com.bykv.vk.openvk.sg.sg.sg.qvw;

/** The ad slot that a load names. */
public class qvw {
}
