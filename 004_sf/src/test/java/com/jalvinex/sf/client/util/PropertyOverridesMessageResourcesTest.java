/*
 * Checks that message resources register themselves in MessageBundleCache under their
 * configuration name. It also checks that site overrides replace the bundle's text only for the
 * keys they set, and that this depends on a private static link reached by reflection.
 */
package com.jalvinex.sf.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.jalvinex.sf.common.util.MessageBundleCache;

import java.lang.reflect.Field;
import java.util.Locale;

import org.apache.struts.util.PropertyMessageResourcesFactory;
import org.junit.Test;

public class PropertyOverridesMessageResourcesTest {

    @Test
    public void aSiteOverrideTakesThePlaceOfTheBundlesText() {
        PropertyOverridesMessageResources resources = new PropertyOverridesMessageResources(new PropertyMessageResourcesFactory(), "testmessages");
        assertSame(resources, MessageBundleCache.getInstance().getBundle("testmessages"));
        assertEquals("Welcome to our site", resources.getMessage(Locale.ENGLISH, "greeting"));
        assertEquals("Goodbye", resources.getMessage(Locale.ENGLISH, "farewell"));
    }

    @Test
    public void withoutTheParentLinkTheBundleLoadsWithoutItsOverrides() throws Exception {
        // The private static smBundleParentField is what lets overrides apply; with it cleared,
        // the plain bundle text "Hello" comes back.
        Field parentLink = PropertyOverridesMessageResources.class.getDeclaredField("smBundleParentField");
        parentLink.setAccessible(true);
        Object granted = parentLink.get(null);
        // The field is cleared for the whole JVM, so it is restored in finally to keep later tests
        // from loading without overrides.
        parentLink.set(null, null);
        try {
            PropertyOverridesMessageResources resources = new PropertyOverridesMessageResources(new PropertyMessageResourcesFactory(), "testmessages");
            assertEquals("Hello", resources.getMessage(Locale.ENGLISH, "greeting"));
            assertEquals("Goodbye", resources.getMessage(Locale.ENGLISH, "farewell"));
        } finally {
            parentLink.set(null, granted);
        }
    }
}
