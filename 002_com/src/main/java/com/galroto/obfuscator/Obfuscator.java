package com.galroto.obfuscator;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Reversible obfuscation of a text value: prefix + Base64 of the UTF-8 bytes masked with a stream
 * derived from the key (SHA-256 of the key and a block counter). A value without the prefix is
 * plain text. This hides a password from a casual reader; it is no encryption.
 */
public class Obfuscator {

    private final byte[] key;
    private final String prefix;

    public Obfuscator(String key, String prefix) {
        this.key = key.getBytes(StandardCharsets.UTF_8);
        this.prefix = prefix;
    }

    /** @return the value obfuscated; null, and a value that already has the prefix, unchanged */
    public String obfuscate(String value) {
        if (value == null || value.startsWith(prefix)) {
            return value;
        }
        // An empty value masks to no bytes, so the result is the prefix alone.
        return prefix + Base64.getEncoder().encodeToString(mask(value.getBytes(StandardCharsets.UTF_8)));
    }

    /** @return the plain value; null, and a value without the prefix, unchanged */
    public String deobfuscate(String value) {
        if (value == null || !value.startsWith(prefix)) {
            return value;
        }
        // The Base64 decoder throws IllegalArgumentException when the text after the prefix is not
        // valid Base64.
        byte[] data = Base64.getDecoder().decode(value.substring(prefix.length()));
        return new String(mask(data), StandardCharsets.UTF_8);
    }

    /**
     * Changes the given array in place and returns it; both callers pass a freshly made array, so
     * no caller's data is altered.
     */
    private byte[] mask(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Replaced before first use, since i = 0 always starts a block.
            byte[] block = new byte[0];
            for (int i = 0; i < data.length; i++) {
                // A new block every 32 bytes, the SHA-256 length, numbered as four big-endian
                // bytes: a 40-byte value uses block 0 for bytes 0 to 31 and block 1 for bytes 32
                // to 39.
                if (i % 32 == 0) {
                    // digest() resets the MessageDigest, so the key must be fed again before every
                    // block.
                    digest.update(key);
                    block = digest.digest(ByteBuffer.allocate(4).putInt(i / 32).array());
                }
                data[i] ^= block[i % 32];
            }
            return data;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
