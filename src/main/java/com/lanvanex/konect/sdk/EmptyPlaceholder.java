/*
 * Declares a package-private class with no fields or methods.
 */
package com.lanvanex.konect.sdk;

class EmptyPlaceholder {}
