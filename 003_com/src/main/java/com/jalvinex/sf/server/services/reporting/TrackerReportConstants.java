/*
 * Holds the string keys the tracker report shares: its name, request parameter names, page paths,
 * query column aliases and markers for flex field kinds. It also creates four shared filter
 * descriptors: two string filters on release ids and two date filters on artifact dates. Each
 * reports one alias constant as its field name, the object type its values belong to and a fixed
 * list of operation codes. The descriptors hold no state of their own, so one instance of each
 * serves every caller.
 */
package com.jalvinex.sf.server.services.reporting;

import com.jalvinex.sf.common.filter.DateFilterable;
import com.jalvinex.sf.common.filter.StringFilterable;
import com.jalvinex.sf.server.types.ArtifactType;
import com.jalvinex.sf.server.types.ObjectType;
import com.jalvinex.sf.server.types.ReleaseType;

/**
 * This class defines the constants used in the tracker reporting report
 */
public class TrackerReportConstants {

    public static final String REPORT_NAME = "tracker_report";

    public static final String PARAMETER_TRACKERS = "trackers";

    public static final String PARAMETER_PRIORITY = "priority";

    // The prefix of the metadata status field on the filtering panel
    public static final String PREFIX_META_STATUS = "meta!!";

    public static final String PARAMETER_STATUS = "status";

    public static final String PARAMETER_CATEGORY = "category";

    public static final String PARAMETER_REPORTED_IN_RELEASES = "reportedInReleases";

    public static final String PARAMETER_FIXED_IN_RELEASES = "fixedInReleases";

    public static final String PARAMETER_PLANNING_FOLDER = "planningFolder";

    public static final String PARAMETER_ASSIGNED_TO = "assignedTo";

    public static final String PARAMETER_ASSOCIATIONS = "associations";

    public static final String PARAMETER_TAGS = "tags";

    public static final String PARAMETER_CREATED_BY = "createdBy";

    public static final String PARAMETER_MIN_CREATED_DATE = "minCreatedDate";

    public static final String PARAMETER_MAX_CREATED_DATE = "maxCreatedDate";

    public static final String PARAMETER_MIN_EDITED_DATE = "minEditedDate";

    public static final String PARAMETER_MAX_EDITED_DATE = "maxEditedDate";

    public static final String PARAMETER_MIN_CLOSED_DATE = "minClosedDate";

    public static final String PARAMETER_MAX_CLOSED_DATE = "maxClosedDate";

    public static final String PARAMETER_ID = "id";

    public static final String PARAMETER_TITLE = "title";

    public static final String PARAMETER_ASSIGNED_TO_FULL_NAME = "assignedToFullname";

    public static final String PARAMETER_SUBMITTED_BY_FULL_NAME = "submittedByFullname";

    public static final String PARAMETER_FOLDER_TITLE = "folderTitle";

    public static final String PARAMETER_DEPENDENCY_PARENT = "dependencyParent";

    public static final String PARAMETER_DEPENDENCY_CHILDREN = "dependencyChildren";
    
    /**
     * Ends with a period, so a value appended directly after it forms a dotted key.
     */
    public static final String TRACKER_PRIORITY_VALUE = "artifact.priority.value.";

    public static final String TRACKER = "tracker";

    public static final String USER_NONE = "No user";

    public static final String URL_LIST_ARTIFACTS = "tracker/do/listArtifacts";

    public static final String URL_VIEW_ARTIFACT = "tracker/do/viewArtifact";

    public static final String ALIAS_REPORTED_IN_RELEASE_ID = "reportedInReleaseId";

    /**
     * The alias text is resolvedInReleaseId, not fixedInReleaseId, even though the matching
     * request parameter is fixedInReleases; code that matches aliases by string must use this
     * spelling.
     */
    public static final String ALIAS_FIXED_IN_RELEASE_ID = "resolvedInReleaseId";

    /**
     * The alias is closeDate, while the request parameters spell it Closed, as in minClosedDate.
     */
    public static final String ALIAS_CLOSED_DATE = "closeDate";

    public static final String  ALIAS_LAST_STATUS_CHANGED_DATE = "lastStatusChangedDate";

    /**
     * Reachable only through these public constants, since the filter classes below are private;
     * outside code uses them through the StringFilterable and DateFilterable interfaces.
     */
    public static final ReportedInReleaseFilter FILTER_REPORTED_IN_RELEASE = new ReportedInReleaseFilter();

    public static final FixedInReleaseFilter FILTER_FIXED_IN_RELEASE = new FixedInReleaseFilter();

    public static final String COMMON_FILTER = "common";

    public static final String NONE_VALUE = "None";

    public static final String SINGLE_SELECT_FLEX_FIELD = "fv";

    public static final String MULTI_SELECT_FLEX_FIELD = "multiselect";

    public static final String USER_FLEX_FIELD = "user";

    public static final String SUM_OF_EFFORT = "Sum Of Effort";

    public static final String SUM_OF_POINTS = "Sum Of Points";

    public final static ClosedDateFilter FILTER_CLOSED_DATE = new ClosedDateFilter();

    public final static LastStatusChangedDateFilter FILTER_LAST_STATUS_CHANGED_DATE = new LastStatusChangedDateFilter();

    private static class ReportedInReleaseFilter implements StringFilterable {

        private static final long serialVersionUID = -8513054323323760944L;

        /**
         * Points the filter at the query column aliased reportedInReleaseId.
         */
        public String getFieldName() {
            return ALIAS_REPORTED_IN_RELEASE_ID;
        }

        /**
         * Offers only operation codes 4 and 6; a new array is built on every call, so a caller
         * that edits the result cannot change what later callers receive.
         */
        public int[] getStringFilterOperations() {
            return new int[] { 4, 6 };
        }

        /**
         * Values chosen for this filter are releases, so it reports the release object type rather
         * than the artifact type.
         */
        public ObjectType getObjectType() {
            return ReleaseType.getType();
        }
    }

    private static class FixedInReleaseFilter implements StringFilterable {

        private static final long serialVersionUID = 6623955700663385154L;

        /**
         * Same as ReportedInReleaseFilter except that it targets the resolvedInReleaseId alias.
         */
        public String getFieldName() {
            return ALIAS_FIXED_IN_RELEASE_ID;
        }

        public int[] getStringFilterOperations() {
            return new int[] { 4, 6 };
        }

        public ObjectType getObjectType() {
            return ReleaseType.getType();
        }
    }

    private static class ClosedDateFilter implements DateFilterable {

        private static final long serialVersionUID = -629384198497447850L;

        public String getFieldName() {
            return ALIAS_CLOSED_DATE;
        }

        /**
         * Returns codes 202, 203 and 201 in that order, again as a fresh array on each call.
         */
        public int[] getDateFilterOperations() {
            return new int[] { 202, 203, 201 };
        }

        /**
         * Reports the artifact type, unlike the two release filters above.
         */
        public ObjectType getObjectType() {
            return ArtifactType.getType();
        }
    }

    private static class LastStatusChangedDateFilter implements DateFilterable {

        private static final long serialVersionUID = -2524034953140268037L;

        /**
         * Differs from ClosedDateFilter only in the alias it filters on, lastStatusChangedDate.
         */
        public String getFieldName() {
            return ALIAS_LAST_STATUS_CHANGED_DATE;
        }

        public int[] getDateFilterOperations() {
            return new int[] { 202, 203, 201 };
        }

        public ObjectType getObjectType() {
            return ArtifactType.getType();
        }
    }
}
