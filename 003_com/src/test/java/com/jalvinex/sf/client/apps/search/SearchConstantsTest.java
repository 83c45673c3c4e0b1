/*
 * Checks two tables of static constants. The first maps each license name to the applications a
 * search may cover, and to the object types searched in each. The second holds the filter
 * descriptors that tracker reports use for their date and release fields. Only constants are read,
 * so neither test needs setup or shared state.
 */
package com.jalvinex.sf.client.apps.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalvinex.sf.common.filter.DateFilterable;
import com.jalvinex.sf.common.filter.StringFilterable;
import com.jalvinex.sf.server.services.reporting.TrackerReportConstants;
import com.jalvinex.sf.server.types.ArtifactType;
import com.jalvinex.sf.server.types.ReleaseType;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** SearchConstants and TrackerReportConstants. */
public class SearchConstantsTest {

    @Test
    public void eachLicenseSearchesItsApplications() {
        // Each license entry maps an application name to its searched types. The assertSame shows
        // that the SCM entry is the SEARCHABLE_APPLICATIONS_SCM map itself.
        Map scm = SearchConstants.licenseMap.get("SCM");
        Map pro = SearchConstants.licenseMap.get("ALM_PRO");
        assertSame(SearchConstants.SEARCHABLE_APPLICATIONS_SCM, scm);
        assertTrue(scm.containsKey("discussion") && scm.containsKey("scm") && scm.containsKey("project"));
        assertFalse(scm.containsKey("tracker"));
        // Under the full license the tracker application searches two types, artifacts and then
        // trackers. Order matters here because a List is compared.
        assertEquals(List.of(ArtifactType.getType(), com.jalvinex.sf.server.types.TrackerType.getType()), pro.get("tracker"));
        assertTrue(pro.containsKey("wiki"));
        // Wiki search belongs to the full license but not to the essentials license, so the
        // application sets differ by license and don't just grow.
        assertFalse(SearchConstants.SEARCHABLE_APPLICATIONS_ALM_ESSENTIALS.containsKey("wiki"));
    }

    @Test
    public void trackerReportFiltersNameTheirFieldsAndTypes() {
        DateFilterable closed = TrackerReportConstants.FILTER_CLOSED_DATE;
        DateFilterable statusChanged = TrackerReportConstants.FILTER_LAST_STATUS_CHANGED_DATE;
        StringFilterable fixedIn = TrackerReportConstants.FILTER_FIXED_IN_RELEASE;
        StringFilterable reportedIn = TrackerReportConstants.FILTER_REPORTED_IN_RELEASE;
        // Date filters and string filters each name the field they filter on and the object type
        // it belongs to. The release filters point at the release type, not the artifact type.
        assertEquals("closeDate", closed.getFieldName());
        assertEquals(202, closed.getDateFilterOperations()[0]);
        assertEquals(ArtifactType.getType(), statusChanged.getObjectType());
        assertEquals(ReleaseType.getType(), fixedIn.getObjectType());
        assertEquals("reportedInReleaseId", reportedIn.getFieldName());
    }
}
