/*
 * Fingerprints the running app by SHA-256 hashing its first signing certificate and returning the
 * 32-byte digest as 44 Base64 characters with no line breaks.
 */
package com.lanvanex.rockuapps.community.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

public class SignatureHelper {
    public static String getSignatureHash(Context context) throws Exception {
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // Only the first entry is hashed; any further signatures never affect the result.
        digest.update(signatures[0].toByteArray());
        return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
    }
}
