package com.jalvinex.sf.server.services.etl;

import com.jalvinex.sf.server.types.ArtifactHistoryKey;
import com.jalvinex.sf.server.types.FolderKey;
import com.jalvinex.sf.server.types.ObjectKey;
import com.jalvinex.sf.server.types.PlanningFolderKey;
import com.jalvinex.sf.server.types.ProjectKey;
import com.jalvinex.sf.server.types.ReleaseKey;
import com.jalvinex.sf.server.types.TeamKey;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Date;

/**
 * Builds an ArtifactHistoryDO
 */
public final class ArtifactHistoryDOBuilder {


  /**
   * Collects field values and copies them into a new ArtifactHistoryDO on each build call, so one
   * builder can produce several DOs. Every setter returns this so calls can be chained.
   */
  private String mTitle;

  
  private String mCreatedBy;

  
  private String mLastModifiedBy;

  
  private Date mCreatedDate;

  
  private Date mLastModifiedDate;

  
  private String mOperation;

  
  private String mAssignedTo;

  
  /**
   * Numeric fields that are never set stay 0, and flags stay false, in the built DO. An unset
   * value cannot be told apart from an explicit zero.
   */
  private int mPriority;

  
  private String mGroupId;

  
  private String mCategoryId;

  
  private String mStatusId;

  
  private String mCustomerId;

  
  private int mEstimatedEffort;

  
  private int mEffortSpent;

  
  private int mActualEffort;

  private int mRemainingEffort;

  private boolean mAutosumming;

  private int mPoints;

  private boolean mAutoSummingPoints;



  private ReleaseKey mReleaseId;
  private ReleaseKey mResolvedReleaseId;

  
  private PlanningFolderKey mPlanningFolderId;

  private FolderKey mFolderId;

  
  private ProjectKey mProjectId;

  /**
   * Typed as ObjectKey, so any key type is accepted as the artifact id.
   */
  private ObjectKey mArtifactId;

  private TeamKey mTeamId;

  
  /**
   * Stored and passed on as one string, with no parsing here.
   */
  private String mFlexFields;
  
  /**
   * The only field the builder copies defensively (see lastStatusChangedDate). The other dates are
   * held by reference.
   */
  private Date mLastStatusChangedDate;

  /**
   * Instantiates a new artifact history DO builder.
   */
  public ArtifactHistoryDOBuilder() {
  }

  /**
   * Instantiates a new artifact history DO builder.
   *
   * @param artifactHistoryDO the artifact history DO
   */
  public ArtifactHistoryDOBuilder(ArtifactHistoryDO artifactHistoryDO) {
    // Seeds the builder from an existing DO, so a caller can change a few fields and build a new
    // one. The source's created and last modified Dates are shared, not copied. Its
    // lastStatusChangedDate is cloned, and if it is null the field is left null.
    title(artifactHistoryDO.getTitle())
        .createdBy(artifactHistoryDO.getCreatedBy())
        .lastModifiedBy(artifactHistoryDO.getLastModifiedBy())
        .lastModifiedDate(artifactHistoryDO.getLastModifiedDate())
        .createdDate(artifactHistoryDO.getCreatedDate())
        .operation(artifactHistoryDO.getOperation())
        .assignedTo(artifactHistoryDO.getAssignedTo())
        .priority(artifactHistoryDO.getPriority())
        .groupId(artifactHistoryDO.getGroupId())
        .categoryId(artifactHistoryDO.getCategoryId())
        .statusId(artifactHistoryDO.getStatusId())
        .customerId(artifactHistoryDO.getCustomerId())
        .estimatedEffort(artifactHistoryDO.getEstimatedEffort())
        .effortSpent(artifactHistoryDO.getEffortSpent())
        .actualEffort(artifactHistoryDO.getActualEffort())
        .remainingEffort(artifactHistoryDO.getRemainingEffort())
        .autosumming(artifactHistoryDO.getAutosumming())
        .autoSummingPoints(artifactHistoryDO.getAutoSummingPoints())
        .points(artifactHistoryDO.getPoints())
        .releaseId(artifactHistoryDO.getReleaseId())
        .resolvedReleaseId(artifactHistoryDO.getResolvedReleaseId())
        .planningFolderId(artifactHistoryDO.getPlanningFolderId())
        .folderId(artifactHistoryDO.getFolderId())
        .projectId(artifactHistoryDO.getProjectId())
        .artifactId(artifactHistoryDO.getArtifactId())
        .teamId(artifactHistoryDO.getTeamId())
        .flexFields(artifactHistoryDO.getFlexFields())
        .lastStatusChangedDate(artifactHistoryDO.getLastStatusChangedDate());
  }

  /**
   * Sets the title.
   *
   * @param title the title
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder title(String title) {
    mTitle = title;
    return this;
  }

  /**
   * Sets the created by.
   *
   * @param createdBy the created by
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder createdBy(String createdBy) {
    mCreatedBy = createdBy;
    return this;
  }

  /**
   * Sets the last modified by.
   *
   * @param lastModifiedBy the last modified by
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder lastModifiedBy(String lastModifiedBy) {
    mLastModifiedBy = lastModifiedBy;
    return this;
  }

  /**
   * Sets the created date.
   *
   * @param createdDate the created date
   * @return the artifact history DO builder
   */
  @SuppressFBWarnings("EI_EXPOSE_REP2")
  public ArtifactHistoryDOBuilder createdDate(Date createdDate) {
    // Keeps the caller's Date instance. Changing that Date later also changes what build() sets on
    // the DO.
    mCreatedDate = createdDate;
    return this;
  }

  /**
   * Sets the last modified date.
   *
   * @param lastModifiedDate the last modified date
   * @return the artifact history DO builder
   */
  @SuppressFBWarnings("EI_EXPOSE_REP2")
  public ArtifactHistoryDOBuilder lastModifiedDate(Date lastModifiedDate) {
    // Same sharing rule as createdDate.
    mLastModifiedDate = lastModifiedDate;
    return this;
  }

  /**
   * Sets the operation.
   *
   * @param operation the operation
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder operation(String operation) {
    mOperation = operation;
    return this;
  }

  /**
   * Sets the assigned to.
   *
   * @param assignedTo the assigned to
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder assignedTo(String assignedTo) {
    mAssignedTo = assignedTo;
    return this;
  }

  /**
   * Sets the priority.
   *
   * @param priority the priority
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder priority(int priority) {
    mPriority = priority;
    return this;
  }

  /**
   * Sets the group id.
   *
   * @param groupId the group id
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder groupId(String groupId) {
    mGroupId = groupId;
    return this;
  }

  /**
   * Sets the category id.
   *
   * @param categoryId the category id
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder categoryId(String categoryId) {
    mCategoryId = categoryId;
    return this;
  }

  /**
   * Sets the status id.
   *
   * @param statusId the status id
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder statusId(String statusId) {
    mStatusId = statusId;
    return this;
  }

  /**
   * Sets the customer id.
   *
   * @param customerId the customer id
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder customerId(String customerId) {
    mCustomerId = customerId;
    return this;
  }

  /**
   * Sets the effort spent.
   *
   * @param effortSpent the new effort spent
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder effortSpent(int effortSpent) {
    mEffortSpent = effortSpent;
    return this;
  }

  /**
   * Sets the estimated effort.
   *
   * @param estimatedEffort the new estimated effort
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder estimatedEffort(int estimatedEffort) {
    mEstimatedEffort = estimatedEffort;
    return this;
  }

  /**
   * Sets the actual effort.
   *
   * @param actualEffort the new actual effort
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder actualEffort(int actualEffort) {
    mActualEffort = actualEffort;
    return this;
  }

  /**
   * Sets the remaining effort.
   *
   * @param remainingEffort the new remaining effort
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder remainingEffort(int remainingEffort) {
    mRemainingEffort = remainingEffort;
    return this;
  }

  /**
   * Sets the autosumming.
   *
   * @param autosumming the new autosumming
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder autosumming(boolean autosumming) {
    mAutosumming = autosumming;
    return this;
  }

  /**
   * Sets the points.
   *
   * @param points the new points
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder points(int points) {
    mPoints = points;
    return this;
  }

  /**
   * Sets the auto summing points.
   *
   * @param autoSummingPoints the new auto summing points
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder autoSummingPoints(boolean autoSummingPoints) {
    mAutoSummingPoints = autoSummingPoints;
    return this;
  }

  /**
   * Sets the release id.
   *
   * @param releaseId the new release id
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder releaseId(ReleaseKey releaseId) {
    mReleaseId = releaseId;
    return this;
  }

  /**
   * Sets the resolved release id.
   *
   * @param resolvedReleaseId the new resolved release id
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder resolvedReleaseId(ReleaseKey resolvedReleaseId) {
    mResolvedReleaseId = resolvedReleaseId;
    return this;
  }

  /**
   * Sets the planning folder id.
   *
   * @param planningFolderId the new planning folder id
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder planningFolderId(PlanningFolderKey planningFolderId) {
    mPlanningFolderId = planningFolderId;
    return this;
  }

  /**
   * Sets the folder id.
   *
   * @param folderId the folder id
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder folderId(FolderKey folderId) {
    mFolderId = folderId;
    return this;
  }

  /**
   * Sets the project id.
   *
   * @param projectId the project id
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder projectId(ProjectKey projectId) {
    mProjectId = projectId;
    return this;
  }

  /**
   * Sets the artifact id.
   *
   * @param artifactId the artifact id
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder artifactId(ObjectKey artifactId) {
    mArtifactId = artifactId;
    return this;
  }

  /**
   * Sets the team id.
   *
   * @param teamId the team id
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder teamId(TeamKey teamId) {
    mTeamId = teamId;
    return this;
  }

  /**
   * Sets the flex fields.
   *
   * @param flexFields the flex fields
   * @return the artifact history DO builder
   */
  public ArtifactHistoryDOBuilder flexFields(String flexFields) {
    mFlexFields = flexFields;
    return this;
  }
  
  public ArtifactHistoryDOBuilder lastStatusChangedDate(Date lastStatusChangedDate) {
      // Null is ignored instead of clearing the field. Once a date has been set, passing null
      // keeps the earlier value.
      if(lastStatusChangedDate != null) {
          // Cloned so that later changes to the caller's Date do not reach the builder.
          mLastStatusChangedDate = (Date) lastStatusChangedDate.clone();
      }
    return this;
  }

  /**
   * Builds the artifact history DO.
   *
   * @return the artifact history DO
   */
  public ArtifactHistoryDO build() {
    // A fresh DO every call. Fields are copied as they are, nulls included.
    ArtifactHistoryDO artifactHistoryDO = new ArtifactHistoryDO();
    //Set Key
    if (artifactHistoryDO.getId() == null) {
      artifactHistoryDO.setId(new ArtifactHistoryKey("artfhis0000"));
    }

    artifactHistoryDO.setTitle(mTitle);
    artifactHistoryDO.setCreatedBy(mCreatedBy);
    artifactHistoryDO.setLastModifiedBy(mLastModifiedBy);
    artifactHistoryDO.setCreatedDate(mCreatedDate);
    artifactHistoryDO.setLastModifiedDate(mLastModifiedDate);
    artifactHistoryDO.setAssignedTo(mAssignedTo);
    artifactHistoryDO.setPriority(mPriority);
    artifactHistoryDO.setGroupId(mGroupId);
    artifactHistoryDO.setCategoryId(mCategoryId);
    artifactHistoryDO.setStatusId(mStatusId);
    artifactHistoryDO.setCustomerId(mCustomerId);
    artifactHistoryDO.setEstimatedEffort(mEstimatedEffort);
    artifactHistoryDO.setEffortSpent(mEffortSpent);
    artifactHistoryDO.setActualEffort(mActualEffort);
    artifactHistoryDO.setRemainingEffort(mRemainingEffort);
    artifactHistoryDO.setAutosumming(mAutosumming);
    artifactHistoryDO.setPoints(mPoints);
    artifactHistoryDO.setAutoSummingPoints(mAutoSummingPoints);
    artifactHistoryDO.setReleaseId(mReleaseId);
    artifactHistoryDO.setResolvedReleaseId(mResolvedReleaseId);
    artifactHistoryDO.setPlanningFolderId(mPlanningFolderId);
    artifactHistoryDO.setFolderId(mFolderId);
    artifactHistoryDO.setOperation(mOperation);
    artifactHistoryDO.setProjectId(mProjectId);
    artifactHistoryDO.setArtifactId(mArtifactId);
    artifactHistoryDO.setTeamId(mTeamId);
    artifactHistoryDO.setFlexFields(mFlexFields);
    // Passes the builder's own clone, not the caller's Date. Repeated build calls hand the same
    // clone to each DO.
    artifactHistoryDO.setLastStatusChangedDate(mLastStatusChangedDate);
    

    return artifactHistoryDO;
  }
}
