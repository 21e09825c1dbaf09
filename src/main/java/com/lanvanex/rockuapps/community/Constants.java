/*
 * Declares an empty final class with no fields or methods.
 */
package com.lanvanex.rockuapps.community;

public final class Constants {
}
