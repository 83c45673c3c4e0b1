/*
 * Serves as the base for application managers, holding the metadata passed to initialize and
 * supplying default behaviour that subclasses can override. getApplicationPath and
 * getApplicationRootFolderName read that metadata, so initialize must run before them. The copy
 * and reconcile methods are empty hooks, and copyApplicationStructure chains the folder hook and
 * then the settings hook. validateObject checks that an object exists by choosing a service lookup
 * based on the key's runtime type. Versioning is flat: only version zero or below resolves to a
 * key.
 */
package com.jalvinex.sf.server.services.application;

import com.galroto.ctf.base.MethodNotImplementedException;
import com.galroto.ctf.base.SfApplicationException;
import com.galroto.ctf.common.exceptions.InvalidReportException;
import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.galroto.ctf.common.exceptions.PermissionDeniedException;
import com.galroto.ctf.core.service.CoreService;
import com.galroto.ctf.report.service.ReportService;
import com.galroto.ctf.search.service.SearchService;
import com.jalvinex.sf.common.util.NoSuchVersionedObjectException;
import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.services.access.rbac.RBACPermissionDeniedException;
import com.jalvinex.sf.server.services.attachment.AttachmentDO;
import com.jalvinex.sf.server.services.event.ObjectEvent;
import com.jalvinex.sf.server.services.messaging.TextMessage;
import com.jalvinex.sf.server.services.user.UserList;
import com.jalvinex.sf.server.types.BuildDataKey;
import com.jalvinex.sf.server.types.CustomDataKey;
import com.jalvinex.sf.server.types.FieldKey;
import com.jalvinex.sf.server.types.FolderKey;
import com.jalvinex.sf.server.types.FolderPath;
import com.jalvinex.sf.server.types.ItemKey;
import com.jalvinex.sf.server.types.ObjectKey;
import com.jalvinex.sf.server.types.ProjectKey;
import com.jalvinex.sf.server.types.ProjectPath;
import com.jalvinex.sf.server.types.ReportKey;
import com.jalvinex.sf.server.types.SearchOrFilterKey;
import com.jalvinex.sf.server.types.TeamKey;
import com.jalvinex.sf.server.types.UserSessionKey;
import com.jalvinex.sf.server.types.VersionedObject;
import com.jalvinex.sf.server.types.WorkItemDataKey;

/**
 * Subclasses override the empty hooks and the methods that throw MethodNotImplementedException to
 * supply real behaviour for a specific application.
 */
public abstract class ApplicationManager implements ApplicationManagerIF {

    /**
     * These are the return codes of doMonitoringActions; the default implementation below returns
     * only MONITORING_DO_PROCESSING (1).
     */
    public static final int MONITORING_SKIP_PROCESSING = 0;
    public static final int MONITORING_DO_PROCESSING = 1;
    public static final int MONITORING_CONTINUE_PROCESSING = 2;

    /**
     * Stays null until initialize runs, and getApplicationPath and getApplicationRootFolderName
     * dereference it without a check, so calling either one first throws NullPointerException.
     */
    private ApplicationMetaData mApplicationData = null;
    /**
     * Nothing in this class sets it to true; it is protected so that subclasses can set it, and
     * isCopyApplicationLevelFolderToObjectsMap reports it.
     */
    protected boolean mCopyApplicationLevelFolderToObjectsMap = false;

    /** @see ApplicationManagerIF#initialize */
    public void initialize(ApplicationMetaData applicationData) throws SfApplicationException {
        // The reference is stored as given, with no null check.
        mApplicationData = applicationData;
    }

    public void copyApplicationStructure(ProjectKey sourceProjectKey, ProjectKey targetProjectKey)
            throws NoSuchObjectException, RBACPermissionDeniedException, ApplicationTemplatingException {
        // Folders are copied before settings, and an exception from the folder step skips the
        // settings step. copyApplicationItems is not part of this sequence and has to be called on
        // its own.
        copyApplicationFolders(sourceProjectKey, targetProjectKey);
        copyApplicationSettings(sourceProjectKey, targetProjectKey);
    }

    /** @see ApplicationManagerIF#copyApplicationFolders(ProjectKey, ProjectKey) */
    public void copyApplicationFolders(ProjectKey sourceProjectKey, ProjectKey targetProjectKey)
            throws NoSuchObjectException, RBACPermissionDeniedException {
    }

    /** @see ApplicationManagerIF#copyApplicationSettings(ProjectKey, ProjectKey) */
    public void copyApplicationSettings(ProjectKey sourceProjectKey, ProjectKey targetProjectKey)
            throws NoSuchObjectException, RBACPermissionDeniedException, ApplicationTemplatingException {
    }

    /** @see ApplicationManagerIF#copyApplicationItems(ProjectKey, ProjectKey) */
    public void copyApplicationItems(ProjectKey sourceProjectKey, ProjectKey targetProjectKey)
            throws NoSuchObjectException, RBACPermissionDeniedException, ApplicationTemplatingException {
    }

    /** @see ApplicationManagerIF#reconcileApplicationData(ProjectKey, ProjectKey) */
    public void reconcileApplicationData(ProjectKey sourceProjectKey, ProjectKey targetProjectKey)
            throws NoSuchObjectException, RBACPermissionDeniedException, ApplicationTemplatingException {
    }

    /** @see ApplicationManagerIF#enableApplication(ProjectKey, FolderKey, boolean) */
    public void enableApplication(ProjectKey projectId, FolderKey rootFolderId, boolean isContentAndStructureTemplate) {
    }

    /** @see ApplicationManagerIF#disableApplication(ProjectKey) */
    public void disableApplication(ProjectKey projectId) {
        // Like deleteApplicationObjectAttachment and moveApplicationItem, this method has no
        // default and throws the unchecked MethodNotImplementedException unless a subclass
        // overrides it.
        throw new MethodNotImplementedException();
    }

    /** @see ApplicationManagerIF#deleteApplicationObjectAttachment(AttachmentDO) */
    public void deleteApplicationObjectAttachment(AttachmentDO attachmentDO) {
        throw new MethodNotImplementedException();
    }

    /** @see ApplicationManagerIF#moveApplicationItem(ItemKey, FolderKey) */
    public void moveApplicationItem(ItemKey itemId, FolderKey destinationFolderId) throws SfApplicationException {
        throw new MethodNotImplementedException();
    }

    /** @see ApplicationManagerIF#getVersionedObjectKey */
    public ObjectKey getVersionedObjectKey(VersionedObject versionedObject)
            throws NoSuchVersionedObjectException {
        // Only the unversioned state of an object can be resolved here.
        if (versionedObject.getVersionNumber() <= 0) {
            // A version number of 0 or below returns the plain key, while a version of 3, for
            // example, throws. This pairs with getVersionedObject, which always produces version
            // 0, so converting a key to a versioned object and back returns the same key.
            return versionedObject.getObjectKey();
        } else {
            throw (new NoSuchVersionedObjectException(versionedObject));
        }
    }

    /** @see ApplicationManagerIF#getVersionedObject */
    public VersionedObject getVersionedObject(ObjectKey objectKey) throws NoSuchObjectException {
        // Objects are not versioned here, so the version number is always zero.
        return (new VersionedObject(objectKey, 0));
    }

    /** @see ApplicationManagerIF#validateObject */
    public void validateObject(ObjectKey objectKey) throws NoSuchObjectException {

        // The core service is fetched up front even though only the project, folder and item
        // branches use it.
        CoreService cs = ServiceUtil.getCoreService();

        // Most branches perform a lookup and discard the result, relying on the service to fail
        // when the object is missing. The item branch and the final else throw
        // NoSuchObjectException themselves.
        if (objectKey instanceof ReportKey) {
            try {
                ReportService rs = ServiceUtil.getReportService();
                // The lookup runs with an empty session array. An InvalidReportException is
                // converted to NoSuchObjectException carrying the key's GUID, so callers see a
                // single exception type.
                rs.getReportById(((ReportKey)objectKey).getGuid(), new UserSessionKey[]{});
            } catch(InvalidReportException e) {
                throw new NoSuchObjectException(objectKey.getGuid());
            }
        }
        else if (objectKey instanceof ProjectKey) {
            // The returned handle is discarded, because the call is made only for its failure on a
            // missing project. The folder branch below works the same way.
            cs.getProjectHandle((ProjectKey)objectKey);
        }
        else if (objectKey instanceof FolderKey) {
            cs.getFolderHandle((FolderKey)objectKey);
        }
        else if (objectKey instanceof ItemKey) {
            // Items are checked with a boolean existence test rather than a failing lookup, so
            // this branch raises the exception itself.
            if (!cs.doesItemExist((ItemKey)objectKey)) {
                throw new NoSuchObjectException(objectKey.getGuid());
            }
        }
        else if (objectKey instanceof SearchOrFilterKey) {
            SearchService ss = ServiceUtil.getSearchService();
            ss.validate((SearchOrFilterKey)objectKey, new UserSessionKey[]{});
        }
        else if (objectKey instanceof TeamKey){
            try {
                // This is the only branch that passes the caller's current session key. A
                // PermissionDeniedException is converted to NoSuchObjectException using the
                // exception's message instead of the GUID, so a team the caller cannot see is
                // reported the same way as a missing team.
                UserSessionKey usk = (UserSessionKey)
                    ServiceUtil.getAuthenticationService().getCurrentSessionKey();
                ServiceUtil.getTeamService().getTeamData(objectKey.getGuid(), new UserSessionKey[]{usk});
            }catch (PermissionDeniedException e) {
                throw new NoSuchObjectException(e.getMessage());
            }
        }
        else if (objectKey instanceof FieldKey) {
            ServiceUtil.getFieldService().getFieldData((FieldKey)objectKey, new UserSessionKey[]{});
        }
        else if (objectKey instanceof BuildDataKey) {
            ServiceUtil.getExternalDataService().getBuildDataById((BuildDataKey) objectKey, new UserSessionKey[]{});
        }
        else if (objectKey instanceof WorkItemDataKey) {
            ServiceUtil.getExternalDataService().getWorkItemDataById((WorkItemDataKey) objectKey, new UserSessionKey[]{});
        }
        else if (objectKey instanceof CustomDataKey) {
            ServiceUtil.getExternalDataService().getCustomDataById((CustomDataKey) objectKey, new UserSessionKey[]{});
        }
        else {
            // Any key type not matched above, such as a plain ObjectKey, is reported as a
            // nonexistent object.
            throw new NoSuchObjectException(objectKey.getGuid());
        }
    }

    /**
     * Returns the metadata object describing the current application.
     *
     * @return the metadata object describing the current application.
     */
    protected ApplicationMetaData getApplicationData() {
        return mApplicationData;
    }

    /**
     * Returns the path of the root folder for the current application by concatenating the project's
     * path with the root folder name.
     *
     * @param projectPath the path of the project that will contain the application.
     * @return the path of the root folder for the current application.
     */
    public FolderPath getApplicationPath(ProjectPath projectPath) {
        // The folder name from the metadata becomes a child of the given project path.
        return new FolderPath(projectPath, mApplicationData.getFolder());
    }

    /**
     * Returns the name of the root folder for the current application.
     *
     * @return a <code>String</code> containing the name of the root folder for the current application.
     */
    public String getApplicationRootFolderName() {
        return mApplicationData.getFolder();
    }

    /** @see ApplicationManagerIF#doMonitoringActions */
    public int doMonitoringActions(UserList subscribers, ObjectEvent event)
    {
        // By default, processing is requested whatever the subscribers or the event are.
        return MONITORING_DO_PROCESSING;
    }

    /** @see ApplicationManagerIF#alterMonitoringMessage */
    public void alterMonitoringMessage(ObjectEvent event, TextMessage message)
    {
        // By default, the message is left unchanged.
        return;
    }

    /**
     * Reports the protected flag, which is false unless a subclass sets it.
     */
    public boolean isCopyApplicationLevelFolderToObjectsMap() {
        return this.mCopyApplicationLevelFolderToObjectsMap;
    }
}
