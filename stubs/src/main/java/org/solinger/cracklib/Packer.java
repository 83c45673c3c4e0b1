/*
 * Stand-in for the cracklib word packer (not served by the registry): in "rw" mode it takes words
 * and, on close, writes them sorted, one a line, to <prefix>.words; in "r" mode it reads that file
 * and answers whether a word is in it.
 */
package org.solinger.cracklib;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.TreeSet;

/**
 * Unlike cracklib, which packs its dictionary into .pwd, .pwi and .hwm files, this stub keeps one
 * plain text file.
 */
public class Packer {
    private final Path file;
    private final boolean writing;
    private final TreeSet<String> words = new TreeSet<>();

    public Packer(String prefix, String mode) throws IOException {
        file = Paths.get(prefix + ".words");
        writing = mode.contains("w");
        if (!writing) {
            words.addAll(Files.readAllLines(file, StandardCharsets.UTF_8));
        }
    }

    /** A word holds no line break, as the file keeps one a line. */
    public void put(String word) {
        if (word.isEmpty() || word.contains("\n") || word.contains("\r")) {
            throw new IllegalArgumentException("cannot pack '" + word + "'");
        }
        words.add(word);
    }

    public boolean contains(String word) {
        return words.contains(word);
    }

    public void close() throws IOException {
        if (writing) {
            Files.write(file, words, StandardCharsets.UTF_8);
        }
    }
}
