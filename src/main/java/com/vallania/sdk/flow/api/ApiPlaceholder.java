/*
 * Declares an empty final class with no members.
 */
package com.vallania.sdk.flow.api;

public final class ApiPlaceholder {
}
