/*
 * Declares an SdkActivity subclass that adds no members and inherits all of its behavior.
 */
package app.game;

import activity.SdkActivity;

public class ResourceBase extends SdkActivity {
}
