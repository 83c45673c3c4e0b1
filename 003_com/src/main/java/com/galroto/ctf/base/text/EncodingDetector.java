/*
 * Returns lower-case charset names that Java's charset lookup accepts, using a byte scan for ASCII
 * and a strict decode for UTF-8.
 */
package com.galroto.ctf.base.text;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

/**
 * Guesses the character set of text bytes: ASCII, else UTF-8 when they decode as UTF-8, else
 * ISO-8859-1.
 */
public class EncodingDetector {

    public String detectEncoding(byte[] bytes) {
        boolean ascii = true;
        // Java bytes are signed, so any byte with the high bit set is negative and marks
        // non-ASCII; an empty array counts as ASCII.
        for (byte b : bytes) {
            ascii &= b >= 0;
        }
        if (ascii) {
            return "us-ascii";
        }
        try {
            // A fresh decoder reports malformed input by throwing, so anything that is not valid
            // UTF-8 falls to ISO-8859-1, which accepts every byte.
            StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes));
            return "utf-8";
        } catch (CharacterCodingException e) {
            return "iso-8859-1";
        }
    }
}
