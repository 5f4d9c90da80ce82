/*
 * Runnable that SignatureVerifier posts with a delay when its check fails; boxedValue is always
 * null, so the first unboxing in run throws NullPointerException.
 */
package app.security;

public final class DelayedVerifyTask implements java.lang.Runnable {
    public final SignatureVerifier owner;
    public final java.lang.Integer boxedValue;

    public DelayedVerifyTask(SignatureVerifier owner, java.lang.String verifier) {
        this.owner = owner;
        this.boxedValue = null;
    }

    // Deliberately fails at runtime when the signature check did not pass.
    @Override
    public final void run() {
        SignatureVerifier owner = this.owner;
        java.lang.Integer boxedValue = this.boxedValue;
        boxedValue.byteValue();
        int intValue = boxedValue;
        byte divisor = SignatureVerifier.keyBytes[0];
        int quotient = intValue / divisor;
        int failure = divisor / 0;
    }
}
