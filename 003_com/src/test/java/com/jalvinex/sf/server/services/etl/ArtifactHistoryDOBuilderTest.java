/*
 * Checks that ArtifactHistoryDOBuilder sets each field it is given. It also checks that the copy
 * constructor carries over the fields of an existing entry, so later setters change only the
 * fields they name.
 */
package com.jalvinex.sf.server.services.etl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.jalvinex.sf.server.types.ArtifactHistoryKey;
import com.jalvinex.sf.server.types.FolderKey;
import com.jalvinex.sf.server.types.ObjectKey;
import com.jalvinex.sf.server.types.ReleaseKey;

import java.util.Date;

import org.junit.Test;

public class ArtifactHistoryDOBuilderTest {

    @Test
    public void buildsAHistoryEntryAndCopiesOne() {
        Date changed = new Date(1700000000000L);
        ArtifactHistoryDO built = new ArtifactHistoryDOBuilder().title("Crash on save").operation("update").priority(2)
                .points(5).autoSummingPoints(true).artifactId(new ObjectKey("artf1001")).folderId(new FolderKey("tracker1001"))
                .resolvedReleaseId(new ReleaseKey("rel1001")).lastStatusChangedDate(changed).build();
        // No id was given, so the built entry gets the key artfhis0000.
        assertEquals(new ArtifactHistoryKey("artfhis0000"), built.getId());
        assertEquals("Crash on save", built.getTitle());
        assertEquals(2, built.getPriority());
        assertEquals(new ReleaseKey("rel1001"), built.getResolvedReleaseId());
        assertEquals(changed, built.getLastStatusChangedDate());
        // The date is stored as a copy: equal in value but a different object, so later changes to
        // the caller's Date don't reach the entry.
        assertNotSame(changed, built.getLastStatusChangedDate());

        // The copy keeps every field that was set before and gains only the remaining effort.
        ArtifactHistoryDO copy = new ArtifactHistoryDOBuilder(built).remainingEffort(3).build();
        assertEquals("update", copy.getOperation());
        assertEquals(5, copy.getPoints());
        assertEquals(new ObjectKey("artf1001"), copy.getArtifactId());
        assertEquals(3, copy.getRemainingEffort());
        assertEquals(new FolderKey("tracker1001"), copy.getFolderId());
    }
}
