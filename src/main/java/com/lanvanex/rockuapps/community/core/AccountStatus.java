/*
 * Three account states; SessionStore saves them by constant name, so renaming one breaks stored
 * sessions.
 */
package com.lanvanex.rockuapps.community.core;

public enum AccountStatus {
    none,
    pending,
    activated
}
