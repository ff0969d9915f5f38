/*
 * Gives the SDK its own FileProvider subclass, with no behavior added.
 */
package com.alsatro.sdk.common.utils;

import androidx.core.content.FileProvider;

public class SdkFileProvider extends FileProvider {}
