/*
 * Mutable serializable bean for one history entry of an artifact. It holds its own
 * ArtifactHistoryKey and the artifact's ObjectKey, plus project, folder, planning folder, release
 * and team keys, title, people, dates, effort and points. Every accessor reads or writes a single
 * field with no validation, so nothing ties the fields together. Whoever fills the entry decides
 * which fields are set.
 */
package com.jalvinex.sf.server.services.etl;

import com.jalvinex.sf.server.types.ArtifactHistoryKey;
import com.jalvinex.sf.server.types.FolderKey;
import com.jalvinex.sf.server.types.ObjectKey;
import com.jalvinex.sf.server.types.PlanningFolderKey;
import com.jalvinex.sf.server.types.ProjectKey;
import com.jalvinex.sf.server.types.ReleaseKey;
import com.jalvinex.sf.server.types.TeamKey;
import java.io.Serializable;
import java.util.Date;

/**
 * One entry of an artifact's history, as ArtifactHistoryDOBuilder builds it.
 */
public class ArtifactHistoryDO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This is the key of the history entry itself, distinct from mArtifactId, which names the
     * artifact the entry belongs to. Both stay null until set.
     */
    private ArtifactHistoryKey mId;
    private String mTitle;
    private String mCreatedBy;
    private String mLastModifiedBy;
    /**
     * The Date setters keep the reference they are given rather than a copy. Later changes to that
     * Date show through the getters.
     */
    private Date mCreatedDate;
    private Date mLastModifiedDate;
    /**
     * Free text; this class checks no allowed values.
     */
    private String mOperation;
    private String mAssignedTo;
    /**
     * Like the other int fields, this reads 0 when never set, so an unset value cannot be told
     * apart from a real 0.
     */
    private int mPriority;
    /**
     * Group, category, status and customer are held as plain strings, not typed keys. The compiler
     * cannot catch a value of the wrong kind.
     */
    private String mGroupId;
    private String mCategoryId;
    private String mStatusId;
    private String mCustomerId;
    /**
     * The four effort ints are stored separately and no setter recomputes one from another, so
     * each must be set on its own.
     */
    private int mEstimatedEffort;
    private int mEffortSpent;
    private int mActualEffort;
    private int mRemainingEffort;
    /**
     * Boolean flags read false when never set. Their getters are named get rather than is, and
     * this one is spelled differently from getAutoSummingPoints, so code that looks them up by
     * name must use these exact spellings.
     */
    private boolean mAutosumming;
    private int mPoints;
    private boolean mAutoSummingPoints;
    /**
     * mReleaseId and mResolvedReleaseId share a type and are set separately; neither is derived
     * from the other.
     */
    private ReleaseKey mReleaseId;
    private ReleaseKey mResolvedReleaseId;
    private PlanningFolderKey mPlanningFolderId;
    private FolderKey mFolderId;
    private ProjectKey mProjectId;
    /**
     * Typed as the general ObjectKey, so any key subclass can be stored. Comparing it with another
     * key still requires the same runtime class and guid.
     */
    private ObjectKey mArtifactId;
    private TeamKey mTeamId;
    /**
     * Held as one String; this class neither parses nor checks its content.
     */
    private String mFlexFields;
    /**
     * Stored independently of mStatusId, so setting the status does not update this date.
     */
    private Date mLastStatusChangedDate;

    public ArtifactHistoryKey getId() {
        return mId;
    }

    public void setId(ArtifactHistoryKey id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getCreatedBy() {
        return mCreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        mCreatedBy = createdBy;
    }

    public String getLastModifiedBy() {
        return mLastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        mLastModifiedBy = lastModifiedBy;
    }

    public Date getCreatedDate() {
        return mCreatedDate;
    }

    public void setCreatedDate(Date createdDate) {
        mCreatedDate = createdDate;
    }

    public Date getLastModifiedDate() {
        return mLastModifiedDate;
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        mLastModifiedDate = lastModifiedDate;
    }

    public String getOperation() {
        return mOperation;
    }

    public void setOperation(String operation) {
        mOperation = operation;
    }

    public String getAssignedTo() {
        return mAssignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        mAssignedTo = assignedTo;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
    }

    public String getStatusId() {
        return mStatusId;
    }

    public void setStatusId(String statusId) {
        mStatusId = statusId;
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(String customerId) {
        mCustomerId = customerId;
    }

    public int getEstimatedEffort() {
        return mEstimatedEffort;
    }

    public void setEstimatedEffort(int estimatedEffort) {
        mEstimatedEffort = estimatedEffort;
    }

    public int getEffortSpent() {
        return mEffortSpent;
    }

    public void setEffortSpent(int effortSpent) {
        mEffortSpent = effortSpent;
    }

    public int getActualEffort() {
        return mActualEffort;
    }

    public void setActualEffort(int actualEffort) {
        mActualEffort = actualEffort;
    }

    public int getRemainingEffort() {
        return mRemainingEffort;
    }

    public void setRemainingEffort(int remainingEffort) {
        mRemainingEffort = remainingEffort;
    }

    public boolean getAutosumming() {
        return mAutosumming;
    }

    public void setAutosumming(boolean autosumming) {
        mAutosumming = autosumming;
    }

    public int getPoints() {
        return mPoints;
    }

    public void setPoints(int points) {
        mPoints = points;
    }

    public boolean getAutoSummingPoints() {
        return mAutoSummingPoints;
    }

    public void setAutoSummingPoints(boolean autoSummingPoints) {
        mAutoSummingPoints = autoSummingPoints;
    }

    public ReleaseKey getReleaseId() {
        return mReleaseId;
    }

    public void setReleaseId(ReleaseKey releaseId) {
        mReleaseId = releaseId;
    }

    public ReleaseKey getResolvedReleaseId() {
        return mResolvedReleaseId;
    }

    public void setResolvedReleaseId(ReleaseKey resolvedReleaseId) {
        mResolvedReleaseId = resolvedReleaseId;
    }

    public PlanningFolderKey getPlanningFolderId() {
        return mPlanningFolderId;
    }

    public void setPlanningFolderId(PlanningFolderKey planningFolderId) {
        mPlanningFolderId = planningFolderId;
    }

    public FolderKey getFolderId() {
        return mFolderId;
    }

    public void setFolderId(FolderKey folderId) {
        mFolderId = folderId;
    }

    public ProjectKey getProjectId() {
        return mProjectId;
    }

    public void setProjectId(ProjectKey projectId) {
        mProjectId = projectId;
    }

    public ObjectKey getArtifactId() {
        return mArtifactId;
    }

    public void setArtifactId(ObjectKey artifactId) {
        mArtifactId = artifactId;
    }

    public TeamKey getTeamId() {
        return mTeamId;
    }

    public void setTeamId(TeamKey teamId) {
        mTeamId = teamId;
    }

    public String getFlexFields() {
        return mFlexFields;
    }

    public void setFlexFields(String flexFields) {
        mFlexFields = flexFields;
    }

    public Date getLastStatusChangedDate() {
        return mLastStatusChangedDate;
    }

    public void setLastStatusChangedDate(Date lastStatusChangedDate) {
        mLastStatusChangedDate = lastStatusChangedDate;
    }
}
