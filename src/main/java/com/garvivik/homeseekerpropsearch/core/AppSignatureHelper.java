/*
 * Computes, for each signing certificate of this package, the short hash string the SMS Retriever
 * API expects in verification messages. getAppSignatures fetches the signatures and hands each
 * one, with the package name, to hash.
 */
package com.garvivik.homeseekerpropsearch.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import timber.log.Timber;

/**
 * Works out the app's hash strings for the SMS Retriever API: the first 11 Base64 characters of
 * the SHA-256 of "package signature".
 */
public class AppSignatureHelper extends ContextWrapper {

    /**
     * 9 bytes encode to exactly 12 Base64 characters with no padding, of which the first 11 are
     * kept.
     */
    private static final int NUM_HASHED_BYTES = 9;
    private static final int NUM_BASE64_CHAR = 11;

    public AppSignatureHelper(Context context) {
        super(context);
    }

    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            Signature[] signatures = getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                // One hash per signature, in the order the package manager returns them.
                appCodes.add(hash(packageName, signature.toCharsString()));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // On failure the list is returned with whatever was collected, empty if the package
            // lookup failed.
            Timber.e(e, "Unable to find package to obtain hash.");
        }
        return appCodes;
    }

    private static String hash(String packageName, String signature) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        // The input is the package name, one space, then the signature's character form, encoded
        // as UTF-8.
        messageDigest.update((packageName + " " + signature).getBytes(StandardCharsets.UTF_8));
        byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
        String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
        return base64Hash.substring(0, NUM_BASE64_CHAR);
    }
}
