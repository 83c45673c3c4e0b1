package com.jalvinex.sf.client.apps.search;

import com.jalvinex.sf.common.util.LicenseType;
import com.jalvinex.sf.server.types.ArtifactType;
import com.jalvinex.sf.server.types.CommitType;
import com.jalvinex.sf.server.types.DocumentFolderType;
import com.jalvinex.sf.server.types.DocumentType;
import com.jalvinex.sf.server.types.ForumType;
import com.jalvinex.sf.server.types.FrsFileType;
import com.jalvinex.sf.server.types.NewsPostType;
import com.jalvinex.sf.server.types.ObjectType;
import com.jalvinex.sf.server.types.PackageType;
import com.jalvinex.sf.server.types.PageType;
import com.jalvinex.sf.server.types.PostType;
import com.jalvinex.sf.server.types.ProjectType;
import com.jalvinex.sf.server.types.ReleaseType;
import com.jalvinex.sf.server.types.RepositoryType;
import com.jalvinex.sf.server.types.ScmFileType;
import com.jalvinex.sf.server.types.TopicType;
import com.jalvinex.sf.server.types.TrackerType;
import com.jalvinex.sf.server.types.UserType;
import com.jalvinex.sf.server.types.WikiApplication;
import com.jalvinex.sf.server.types.WikiPageType;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Class containing constants used in Search.
 *
 */
@SuppressFBWarnings(
        value={"MS_MUTABLE_COLLECTION_PKGPROTECT"},
        justification="Collections.unmodifiableMap would destroy order")
public class SearchConstants {

    // Applications searchable under every license. TreeMap keeps the keys sorted, and that
    // ordering is why these maps are not wrapped as unmodifiable. Each value is a list of object
    // types searched for that entry.
    private static Map<String, List> smSearchableApplications = new TreeMap<String, List>();
    // These three are assigned only in the static block below. The public
    // SEARCHABLE_APPLICATIONS_* constants are initialised after that block in textual order, so
    // they receive the filled maps. Declaring those constants above the block would leave them
    // null.
    private static Map<String, List> smScmSearchableApplications;
    private static Map<String, List> smAlmEssentialsSearchableApplications;
    private static Map<String, List> smAlmProSearchableApplications;

    // Updated map with available applications based on license
    public static final Map<String, Map> licenseMap = new HashMap<String, Map>();

    public static final String MY_PROJECTS = "myProjects";

    static {
        // Projects, repositories and users are keyed by object type name. The other entries are
        // keyed by application name.
        smSearchableApplications.put(ProjectType.getType().getObjectTypeName(), Arrays.asList((ObjectType) ProjectType.getType()));
        smSearchableApplications.put(RepositoryType.getType().getObjectTypeName(), Arrays.asList((ObjectType) RepositoryType.getType()));
        smSearchableApplications.put(UserType.getType().getObjectTypeName(), Arrays.asList((ObjectType)UserType.getType()));
        smSearchableApplications.put(NewsPostType.getType().getApplicationName(), Arrays.asList((ObjectType)NewsPostType.getType()));
        smSearchableApplications.put(PageType.getType().getApplicationName(), Arrays.asList((ObjectType)PageType.getType()));
        // One key can cover several object types. File release search spans files, releases and
        // packages.
        smSearchableApplications.put(PackageType.getType().getApplicationName(), Arrays.asList((ObjectType)FrsFileType.getType(), (ObjectType)ReleaseType.getType(), (ObjectType)PackageType.getType()));
        smSearchableApplications.put(CommitType.getType().getApplicationName(), Arrays.asList((ObjectType)ScmFileType.getType(), (ObjectType)CommitType.getType()));

        // Every license map starts as a copy of the base entries. putAll copies references only,
        // so the value lists are shared between the license maps and the base map.
        smAlmProSearchableApplications = new TreeMap<String, List>();
        smAlmProSearchableApplications.putAll(smSearchableApplications);

        // The Pro license adds wiki, tracker, forum and document search to the base set.
        smAlmProSearchableApplications.put(WikiApplication.getName(), Arrays.asList((ObjectType)WikiPageType.getType()));
        smAlmProSearchableApplications.put(TrackerType.getType().getApplicationName(), Arrays.asList((ObjectType)ArtifactType.getType(), (ObjectType)TrackerType.getType()));
        smAlmProSearchableApplications.put(ForumType.getType().getApplicationName(), Arrays.asList((ObjectType)PostType.getType(), (ObjectType)TopicType.getType(), (ObjectType)ForumType.getType()));
        smAlmProSearchableApplications.put(DocumentFolderType.getType().getApplicationName(), Arrays.asList((ObjectType)DocumentType.getType(), (ObjectType)DocumentFolderType.getType()));

        // licenseMap is keyed by the license type's string value. A value not put here has no
        // entry, so lookups return null.
        licenseMap.put(LicenseType.ALM_PRO.getValue(), smAlmProSearchableApplications);

        // The SCM map is built after Pro so that it also starts from the unmodified base entries.
        smScmSearchableApplications = new TreeMap<String, List>();
        smScmSearchableApplications.putAll(smSearchableApplications);

        // SCM adds only forums. Trackers, documents and wiki stay unsearchable under this license.
        smScmSearchableApplications.put(ForumType.getType().getApplicationName(), Arrays.asList((ObjectType)PostType.getType(), (ObjectType)TopicType.getType(), (ObjectType)ForumType.getType()));
        licenseMap.put(LicenseType.SCM.getValue(), smScmSearchableApplications);

        smAlmEssentialsSearchableApplications = new TreeMap<String, List>();
        smAlmEssentialsSearchableApplications.putAll(smSearchableApplications);

        // Essentials adds trackers and documents but not forums or wiki.
        smAlmEssentialsSearchableApplications.put(TrackerType.getType().getApplicationName(), Arrays.asList((ObjectType)ArtifactType.getType(), (ObjectType)TrackerType.getType()));
        smAlmEssentialsSearchableApplications.put(DocumentFolderType.getType().getApplicationName(), Arrays.asList((ObjectType)DocumentType.getType(), (ObjectType)DocumentFolderType.getType()));

        // Each license map must be fully populated before it is published here, because callers
        // read it through licenseMap as well as through the public constants.
        licenseMap.put(LicenseType.ALM_ESSENTIALS.getValue(), smAlmEssentialsSearchableApplications);

    }

    /**
     * A map of object types that can be searched for with the ALM Essentials license.
     */
    public static final Map SEARCHABLE_APPLICATIONS_ALM_ESSENTIALS = smAlmEssentialsSearchableApplications;

    /**
     * A map of object types that can be searched for with the ALM Pro license.
     */
    public static final Map SEARCHABLE_APPLICATIONS_ALM_PRO = smAlmProSearchableApplications;

    /**
     * A map of object types that can be searched for with the SCM license.
     */
    public static final Map SEARCHABLE_APPLICATIONS_SCM = smScmSearchableApplications;

    // Prefixes used for fields that look for Date ranges that may not have a from and/or to date

    public static final String TO_DATE_FIELD_PREFIX = "%to%";
    public static final String FROM_DATE_FIELD_PREFIX = "%fr%";

    // Form field names
    /**
     * The search text as entered by the user
     */
    public static final String SEARCH_TEXT = "searchText";
    /**
     * The artifact id as entered by the user
     */
    public static final String ARTIFACT_ID = "artifactId";
    /**
     * The in title checkbox
     */
    public static final String IN_TITLE = "inTitle";
    /**
     * The in description checkbox
     */
    public static final String IN_DESCRIPTION = "inDescription";
    /**
     * The inAllTextFields checkbox
     */
    public static final String IN_ALL_TEXT_FIELDS = "inAllTextFields";

    // Advanced Search form field names
    /**
     * The inName checkbox
     */
    public static final String IN_NAME = "inName";

    /**
     * The inComments checkbox
     */
    public static final String INCLUDE_COMMENTS = "inComments";
    /**
     * The inAttachments checkbox
     */
    public static final String INCLUDE_ATTACHMENTS = "inAttachments";
    /**
     * The submittedAfter date
     */
    public static final String SUBMITTED_AFTER = "submittedAfter";
    /**
     * The submittedBefore date
     */
    public static final String SUBMITTED_BEFORE = "submittedBefore";
    /**
     * The lastModifiedAfter date
     */
    public static final String LAST_MODIFIED_AFTER = "lastModifiedAfter";
    /**
     * The lastModifiedBefore date
     */
    public static final String LAST_MODIFIED_BEFORE = "lastModifiedBefore";
    /**
     * The filter name
     */
    public static final String SEARCH_OR_FILTER_NAME = "searchOrFilterName";
    /**
     * The filter id for a saved search or filter that is being edited
     */
    public static final String SEARCH_OR_FILTER_ID = "searchOrFilterId";


    /**
     * The statusTypes options
     */
    public static final String STATUS_TYPES = "statusTypes";
    /**
     * The priorities option
     */
    public static final String PRIORITIES = "priorities";
    /**
     * The assignedTo option
     */
    public static final String ASSIGNED_TO = "assignedTo";
    /**
     * The planningFolderId option
     */
    public static final String PLANNING_FOLDER_ID = "planningFolderId";
    /**
     * The planningFolderPath option
     */
    public static final String PLANNING_FOLDER_PATH = "planningFolderPath";
    /**
     * The planningFolderRecursion option
     */
    public static final String PLANNING_FOLDER_RECURSION = "planningFolderRecursion";
    /**
     * The team option
     */
    public static final String TEAM_ID = "team";
    /**
     * The teamRecursion option
     */
    public static final String TEAM_RECURSION = "teamRecursion";
    /**
     * The submittedBy option
     */
    public static final String SUBMITTED_BY = "submittedBy";
    /**
     * The reportedInRelease option
     */
    public static final String REPORTED_IN_RELEASE = "reportedInRelease";
    /**
     * The resolvedInRelease option
     */
    public static final String RESOLVED_IN_RELEASE = "resolvedInRelease";
    /**
     * The tagIds option
     */
    public static final String TAG_IDS = "ctfTagId";

    // Field value's
    /**
     * Used to denote the value "me".
     */
    public static final String ME_OPTION_VALUE = "me";
    /**
     * A map of the search field names to their value
     */
    public static final String SEARCH_FIELD_VALUE_MAP = "searchFieldValueMap";
    /**
     * A map of the filter field names to their value
     */
    public static final String FILTER_FIELD_VALUE_MAP = "filterFieldValueMap";

    // Search types
    /**
     * The public Search type
     */
    public static final String PUBLIC_SAVE_SEARCH_TYPE = "public_search";
    /**
     * The personal Search type
     */
    public static final String PERSONAL_SAVE_SEARCH_TYPE = "search";
    /**
     * The save filter type
     */
    public static final String SAVE_FILTER_TYPE = "filter";
    /**
     * The current request's id
     */
    public static final String REQUEST_ID = "requestId";
    /**
     * Denotes that the session has expired
     */
    public static final String SESSION_EXPIRED = "sessionExpired";
    /**
     * Denotes that the item was saved
     */
    public static final String SAVED = "saved";
    /**
     * Denotes that the item was updated
     */
    public static final String UPDATED = "updated";
    /**
     * Delimiter used to separate multiple values in the search criteria section
     */
    public static final String SEARCH_CRITERIA_VALUE_DELIMITER = "; ";
    /**
     * For search criteria sections that have enumerated values, this value is selected
     * if the search is to include all values.
     */
    public static final String FIELD_VALUE_ANY_VALUE = "any";
    /**
     * For search criteria sections that have enumerated values, this value is selected
     * if the search is to include non value.
     */
    public static final String FIELD_VALUE_NONE_VALUE = "None";

    // Period constants
    /**
     * The period option used to denote the amount of time
     */
    public static final String SUBMITTED_PERIOD_OPTION = "submittedPeriodOption";
    /**
     * The period option used to denote the amount of time
     */
    public static final String LAST_MODIFIED_PERIOD_OPTION = "lastModifiedPeriodOption";
    /**
     * The period option value used to indicate that the time span is to be within the last X period.
     */
    public static final String PERIOD_OPTION_WITHIN_THE_LAST = "withinTheLast";
    /**
     * The period option value used to indicate that the time span is to be before the last X period.
     */
    public static final String PERIOD_OPTION_BEFORE_THE_LAST = "beforeTheLast";
    /**
     * The period number of periods field name for submitted fields
     */
    public static final String SUBMITTED_NUMBER_OF_PERIODS = "submittedNumberOfPeriods";
    /**
     * The period number of periods field name for last modified fields
     */
    public static final String LAST_MODIFIED_NUMBER_OF_PERIODS = "lastModifiedNumberOfPeriods";

    //The select element that provides the period select box field name
    /**
     * The period period field name for the submitted fields
     */
    public static final String SUBMITTED_PERIODS = "submittedPeriods";
    /**
     * The period period field name for the last modified fields
     */
    public static final String LAST_MODIFIED_PERIODS = "lastModifiedPeriods";

    /**
     * Days period string
     */
    public static final String PERIODS_DAYS = "days";
    /**
     * Weeks period string
     */
    public static final String PERIODS_WEEKS = "weeks";
    /**
     * Months period string
     */
    public static final String PERIODS_MONTHS = "months";
    /**
     * Years period string
     */
    public static final String PERIODS_YEARS = "years";

    // Submitted/Last Modified options
    /**
     * The field name for the submitted date option selection
     */
    public static final String SUBMITTED_DATE_OPTION = "submittedDateOption";
    /**
     * The field name for the last modified date option selection
     */
    public static final String LAST_MODIFIED_DATE_OPTION = "lastModifiedDateOption";
    /**
     * The submitted/last modified option value for relative date options.
     */
    public static final String DATE_OPTION_RELATIVE_DATES = "relativeDates";
    /**
     * The submitted/last modified option value for date ranges.
     */
    public static final String DATE_OPTION_DATE_RANGE = "dateRange";
    /**
     * The submitted/last modified option value for any date.
     */
    public static final String DATE_OPTION_ANY_DATE = "anyDate";

    /**
     * The documentId field
     */
    public static final String DOCUMENT_ID = "documentId";

}
