/*
 * Checks that TextProcessingUtil.parseText finds ids in square brackets and sorts them into object
 * keys and rejected strings.
 */
package com.jalvinex.sf.server.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.galroto.ctf.applicationregistry.service.ApplicationRegistryService;
import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.server.services.TestServices;
import com.jalvinex.sf.server.types.ObjectKey;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TextProcessingUtilTest {

    @Test
    public void bracketedIdsAreSplitIntoObjectKeysAndOthers() {
        // CoreService answers every call with the same list of known prefixes. The registry turns
        // any id it gets into an ObjectKey with that id unchanged.
        TestServices.register(CoreService.class, (method, args) -> List.of("artf", "doc"));
        TestServices.register(ApplicationRegistryService.class, (method, args) -> new ObjectKey((String) args[0]));

        // Ids inside a bracket are split at commas, trimmed and lowercased, so ARTF1234 becomes
        // artf1234. artf12 and wiki1234 are rejected, and the empty bracket and the unclosed one
        // add nothing to either list.
        Map result = TextProcessingUtil.parseText("fixes [ARTF1234, doc5678,artf12] and [wiki1234] [, ] [open");
        assertArrayEquals(new ObjectKey[] { new ObjectKey("artf1234"), new ObjectKey("doc5678") }, (ObjectKey[]) result.get("goodids"));
        assertEquals(List.of("artf12", "wiki1234"), result.get("badids"));
    }
}
