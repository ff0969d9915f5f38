/* Stand-in for the Pangle SDK's video component (com.bykv.vk.openvk): the type that its player contract names. */
package com.bykv.vk.openvk.component.video.model.source;

/** The options that a video player is given for the media that it plays. */
public class MediaOptions {
}
