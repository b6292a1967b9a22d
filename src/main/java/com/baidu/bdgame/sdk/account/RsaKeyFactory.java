/*
 * Turns the hex of an RSA modulus and public exponent into a public key through the JDK
 * KeyFactory.
 */
package com.baidu.bdgame.sdk.account;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

/** Builds RSA public keys from the hex of their modulus and exponent. */
class RsaKeyFactory {

    static RSAPublicKey createPublicKey(String modulusHex, String exponentHex) {
        try {
            // Both strings are read as base 16 with no prefix.
            return (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new RSAPublicKeySpec(new BigInteger(modulusHex, 16), new BigInteger(exponentHex, 16)));
        } catch (Exception e) {
            // Any failure, such as bad hex, a null string or a spec the factory rejects, is
            // rethrown as IllegalArgumentException with the cause kept.
            throw new IllegalArgumentException("not an RSA public key: " + modulusHex, e);
        }
    }
}
