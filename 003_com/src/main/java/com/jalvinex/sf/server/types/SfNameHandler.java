/*
 * Checks one path-level name against the whole-string pattern, and null fails rather than
 * throwing. For example "bug-fix_2" passes, while "2bugs", "Bugs" and "a.b" fail.
 */
package com.jalvinex.sf.server.types;

/**
 * Names that go into paths (projects, folders): a lower-case letter, then lower-case letters,
 * digits, '-' or '_'. Dots separate path levels, so they are not allowed.
 */
public final class SfNameHandler {

    public static boolean validate(String name) {
        return name != null && name.matches("[a-z][a-z0-9_-]*");
    }
}
