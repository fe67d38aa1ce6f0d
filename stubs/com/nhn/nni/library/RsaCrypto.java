package com.nhn.nni.library;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * Small working replacement of the push client library's RSA part: the client's own key pair,
 * whose public key goes to the server in the key exchange, and decryption of what the server
 * encrypted to it.
 */
public final class RsaCrypto {
    private static RsaCrypto instance;

    private final KeyPair keyPair;

    private RsaCrypto(KeyPair keyPair) {
        this.keyPair = keyPair;
    }

    public static synchronized RsaCrypto getInstance() {
        if (instance == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                instance = new RsaCrypto(generator.generateKeyPair());
            } catch (GeneralSecurityException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return instance;
    }

    public RSAPublicKey getPublicKey() {
        return (RSAPublicKey) keyPair.getPublic();
    }

    /**
     * Decrypts a PKCS#1 RSA block, given as a number written in the given radix, with the
     * client's private key, and reads the result as UTF-8 text.
     */
    public String decrypt(String keyString, int radix) throws GeneralSecurityException {
        byte[] number = new BigInteger(keyString, radix).toByteArray();
        byte[] block = new byte[(getPublicKey().getModulus().bitLength() + 7) / 8];
        int length = Math.min(number.length, block.length);
        System.arraycopy(number, number.length - length, block, block.length - length, length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        return new String(cipher.doFinal(block), StandardCharsets.UTF_8);
    }
}
