/*
 * Extends Properties with a namespace so callers pass short keys and lookups read "namespace.key".
 * An instance loaded from a stream takes its namespace from the "namespace" entry. Getters taking
 * only a key throw NoSuchElementException when it is missing, while the two-argument forms fall
 * back to a default string before parsing. namespacedPropertyNames and subset select names by the
 * namespace prefix and strip it.
 */
package net.lanmeno.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Set;

public class Options extends Properties {

    private static final long serialVersionUID = 1L;

    protected String namespace = "";

    public Options() {
        // empty
    }

    public Options(InputStream in) throws IOException {
        this();
        load(in);
        // The namespace is read from the loaded data, so this has to follow load.
        String ns = this.getProperty("namespace", "");
        setNamespace(ns);
    }

    public Options(String path) throws IOException {
        this(new FileInputStream(path));
    }

    /**
     * getProperty and stringPropertyNames consult these defaults but containsKey does not, so
     * required treats a key found only in defaults as missing.
     */
    public void setDefaults(Properties defaults) {
        this.defaults = defaults;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String named(String key) {
        return namespace + '.' + key;
    }

    public String required(String suffix) {
        String key = named(suffix);
        if (containsKey(key))
            return getProperty(key);
        else
            throw new NoSuchElementException("missing '" + key + "'");
    }

    public String optional(String key, String def) {
        return getProperty(named(key), def);
    }

    public String stringOf(String key) {
        return required(key);
    }

    public String stringOf(String key, String def) {
        return optional(key, def);
    }

    public String[] listOf(String key) {
        return split(required(key));
    }

    public String[] listOf(String key, String def) {
        // The default string is split too, so a default of "a,b" yields two items.
        return split(optional(key, def));
    }

    public boolean booleanOf(String key) {
        return Boolean.parseBoolean(required(key));
    }

    public boolean booleanOf(String key, String def) {
        return Boolean.parseBoolean(optional(key, def));
    }

    public int intOf(String key) {
        return Integer.parseInt(required(key));
    }

    /**
     * Integer.parseInt throws NumberFormatException when the value or the default is not a number.
     */
    public int intOf(String key, String def) {
        return Integer.parseInt(optional(key, def));
    }

    public Set<String> namespacedPropertyNames() {
        String prefix = prefix();
        // A copy of stringPropertyNames (unmodifiable, and including defaults), so removing
        // entries here leaves the properties untouched.
        Set<String> names = new HashSet<>(stringPropertyNames());
        for (Iterator<String> i = names.iterator(); i.hasNext();) {
            String name = i.next();
            if (name.startsWith(prefix))
                continue;
            i.remove();
        }
        return names;
    }

    public String prefix() {
        return namespace + '.';
    }

    /**
     * Strips the namespace and its dot by length, so key must already start with prefix().
     */
    public String suffix(String key) {
        return key.substring(namespace.length() + 1);
    }

    public static String[] split(String s) {
        // String.split drops trailing empty parts, so "a, b,," gives {"a","b"}.
        String[] parts = s.split(",");
        for (int i = 0; i < parts.length; ++i) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    /**
     * Returns the subset of "namespace.key" as "key". Eg. "test.a", "test.b"
     * and "other" become "a" and "b"
     */
    public Properties subset(String key) {
        Properties p = new Properties();
        String selector = named(key);
        // Names keep everything after the namespace, not after key: with namespace "test",
        // subset("mail.") maps "test.mail.to" to "mail.to".
        for (String s : namespacedPropertyNames()) {
            if (s.startsWith(selector)) {
                p.setProperty(suffix(s), getProperty(s));
            }
        }
        return p;
    }
}
