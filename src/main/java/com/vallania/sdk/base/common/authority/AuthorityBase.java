/*
 * Empty abstract base type that PrivacyRequestBlocker extends; it declares no members.
 */
package com.vallania.sdk.base.common.authority;

public abstract class AuthorityBase {
}
