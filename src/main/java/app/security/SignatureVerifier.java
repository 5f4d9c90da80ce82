/*
 * Compares a digest of the app's first package Signature against an expected value and schedules a
 * failing task when they differ. computeSignatureHash stores the Base64 digest, caches its first
 * 16 characters and calls verify; decrypt builds its AesCipher from that prefix. verify decrypts
 * the static keyBytes through the shared instance and compares the result with the full hash.
 */
package app.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.lang.reflect.Field;
import java.security.NoSuchAlgorithmException;

import util.ActivityChecker;
import app.crypto.AesCipher;

import sweet.selfie.adapter.animation.ScreenUtils;

public final class SignatureVerifier {
    public java.lang.String signatureHash;
    public java.lang.String cachedSignature;
    public static byte[] keyBytes;
    public AesCipher cipher;

    public final void verify(Context context) {
        byte[] key = keyBytes;
        // Null or empty keyBytes skips decryption and schedules the failing task directly.
        if (key != null && key.length != 0) {
            java.lang.String keyStr = new java.lang.String(key);
            java.lang.String decrypted = getInstance().decrypt(context, keyStr);
            // Requires signatureHash to be set already by computeSignatureHash on this instance.
            if (!this.signatureHash.equals(decrypted)) {
                // The task runs on the main thread one second later, so the failure surfaces after
                // verify has returned.
                new android.os.Handler(android.os.Looper.getMainLooper())
                        .postDelayed(new app.security.DelayedVerifyTask(this, decrypted), 1000L);
            }
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper())
                    .postDelayed(new app.security.DelayedVerifyTask(this, "NullOrEmpty"), 1000L);
        }
    }

    public final java.lang.String decrypt(Context app, java.lang.String data) {
        // Input judged empty by ActivityChecker.isEmpty is returned unchanged.
        if (!ActivityChecker.isEmpty(data)) {
            // The cipher is built lazily from the cached hash prefix and reused afterwards.
            if (cipher == null) {
                cipher = new AesCipher(computeSignatureHash(app));
            }
            AesCipher cipher = this.cipher;

            try {
                try {
                    byte[] realKey = ScreenUtils.decode(data);
                    byte[] decryptedBytes = cipher.cipher.doFinal(realKey);
                    return new java.lang.String(decryptedBytes);
                } catch (Exception e) {
                    throw new InterruptedException(e.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return data;
            }
        }
        return data;
    }

    /**
     * Synchronized lazy creation, so concurrent first calls all receive one instance.
     */
    public static synchronized SignatureVerifier getInstance() {
        if (instance == null) {
            instance = new SignatureVerifier();
        }
        return instance;
    }

    public final java.lang.String computeSignatureHash(Context context) {
        java.lang.String cached = this.cachedSignature;
        // Only a null or empty cache triggers the work; otherwise the stored 16-character prefix
        // is returned at once.
        if (cached == null || cached.equals("")) {
            try {
                java.lang.String packageName = context.getPackageName();
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        
                // The digest algorithm name and the PackageInfo field name are built from byte
                // arrays at runtime, and the field is read by reflection.
                byte[] hashClear = new byte[]{83, 72, 65};
                Class<PackageInfo> fieldTokens = PackageInfo.class;
                byte[] signatureField = new byte[]{115, 105, 103, 110, 97, 116, 117, 114, 101, 115};
                java.lang.String signatureFieldStr = new java.lang.String(signatureField);
                Field field = fieldTokens.getField(signatureFieldStr);
                Signature[] signs = (Signature[]) field.get(info);
                // Only the first Signature is digested; with none the result is null and nothing
                // is cached.
                if (signs.length > 0) {
                    Signature sigTemp = signs[0];
                    java.security.MessageDigest md = java.security.MessageDigest.getInstance(
                            new java.lang.String(hashClear)
                    );
                    md.update(sigTemp.toByteArray());
                    byte[] digest = md.digest();
                    // Flag 0 is Base64.DEFAULT, whose output ends with a line break that
                    // signatureHash keeps.
                    byte[] encoded = android.util.Base64.encode(digest, 0);

                    signatureHash = new java.lang.String(encoded);
                    // The prefix must be cached before verify, because verify reaches decrypt,
                    // which may call computeSignatureHash again; the cached value ends that nested
                    // call at once.
                    cachedSignature = signatureHash.substring(0, 16);
                    verify(context);
                    cached = cachedSignature;
                } else {
                    cached = null;
                }

            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
                e.printStackTrace();
                cached = null;
            } catch (Exception e) {
                e.printStackTrace();
                cached = null;
            }
        }

        return cached;
    }
    
    public static SignatureVerifier instance;
}
