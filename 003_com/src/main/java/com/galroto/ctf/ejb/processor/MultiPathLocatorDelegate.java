/*
 * Resolves an alias to an attribute of one of several query roots, through a map that holds a root
 * path and an attribute name for each alias.
 */
package com.galroto.ctf.ejb.processor;

import com.galroto.ctf.base.util.Pair;

import java.util.Map;

import javax.persistence.criteria.Path;

/**
 * Fields are selection aliases, each standing for an attribute of one of several query roots.
 */
public class MultiPathLocatorDelegate implements PathLocator {
    private final Map<String, Pair<Path, String>> mPathsByAlias;

    public MultiPathLocatorDelegate(Map<String, Pair<Path, String>> pathsByAlias) {
        mPathsByAlias = pathsByAlias;
    }

    @Override
    public Path getPath(String alias) {
        Pair<Path, String> path = mPathsByAlias.get(alias);
        // The alias must be in the map: an unknown alias gives a null pair, and this line then
        // throws NullPointerException.
        return path.getFirst().get(path.getSecond());
    }
}
