package com.galroto.ctf.common.helper;

import com.galroto.ctf.applicationregistry.service.ApplicationRegistryService;
import com.galroto.ctf.authentication.service.AuthenticationService;
import com.galroto.ctf.common.CTFObject;
import com.galroto.ctf.common.exceptions.PermissionDeniedException;
import com.galroto.ctf.common.exceptions.VersionMismatchException;
import com.galroto.ctf.common.server.user.domain.User;
import com.galroto.ctf.core.model.Item;
import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.server.services.ServiceUtilRestrictedIF;
import com.jalvinex.sf.server.services.application.ApplicationManagerIF;
import com.jalvinex.sf.server.services.user.UserDO;
import com.jalvinex.sf.server.types.ItemKey;
import com.jalvinex.sf.server.types.ObjectType;
import com.jalvinex.sf.server.types.ObjectTypeKey;
import com.jalvinex.sf.server.types.TransactionKey;

import java.util.Date;

import javax.enterprise.context.Dependent;
import javax.inject.Inject;

@Dependent
public abstract class AbstractHelperBean {
    public static final int UNIQUE_NAME_MAX_RETRY_COUNT = 20;
    public static final String NAME_TOKEN_DELIMETER_CHAR = "_";
    public static final int ITEM_STARTING_VERSION = 100;
    @Inject
    protected CoreService coreService;
    @Inject
    protected AuthenticationService authenticationService;
    @Inject
    protected ApplicationRegistryService applicationRegistryService;


    /**
     * Soft delete: the entity is only flagged as deleted and touched, so it gets a new version and
     * modification stamp rather than being removed.
     */
    protected void delete(UserDO user, CTFObject entity) {
        entity.setDeleted(true);
        touch(user, entity);
    }

    /**
     * Stamps the modification time (truncated to whole seconds), the modifier's GUID and a version
     * one higher, e.g. 100 becomes 101. A null user leaves lastModifiedBy null.
     */
    protected void touch(UserDO user, CTFObject ctfObject) {
        ctfObject.setDateLastModified(getCurrentDate());
        ctfObject.setLastModifiedBy(user == null ? null : user.getId().getGuid());
        ctfObject.setVersion(ctfObject.getVersion()+1);
    }

    /**
     * The version check runs before any field is changed, so a mismatch leaves the object
     * untouched.
     */
    protected void touch(UserDO user, int versionOfDO, CTFObject ctfObject) throws VersionMismatchException {
        touchInternal(user, versionOfDO, ctfObject);
    }

    /**
     * Compares the version of data object argument with the version of the given DTO. If they don't
     * match throws VersionMismatchException.
     *
     * @param versionOfDO the version of data object
     * @param ctfObject   the DTO
     * @throws VersionMismatchException if given DO's version doesn't match DTO's.
     */
    protected void checkVersionMismatch(int versionOfDO, CTFObject ctfObject) throws VersionMismatchException {
        if (ctfObject.getVersion() != versionOfDO) {
            throw new VersionMismatchException(
                    ServiceUtilRestrictedIF.getAppRegistryService().getObjectKey(ctfObject.getId()).getGuid());
        }
    }


    protected boolean isSessionAuthenticated() {
        return authenticationService.isLoggedIn();
    }


    protected UserDO currentUserData() {
        return authenticationService.getCurrentUserData(false);
    }


    protected UserDO createdByUser() {
        return authenticationService.getCreatedByUser();
    }

    protected User createdByUserDataPOJO() {
        return authenticationService.getCreatedByUserDataPOJO();
    }

    /**
     * Get the user name of the user that created the current session.
     *
     * @return the user name.
     */
    protected String createdByUserName() {

        User userData = createdByUserDataPOJO();
        return userData.getUsername();
    }

    /**
     * Returns the current transaction key. Transaction key will be non-null if it's in transaction.
     *
     * @return the current transaction key
     */
    protected TransactionKey getCurrentTransactionKey() {
        return coreService.getTransactionKey();
    }

    /**
     * Method to get the run time date with the milliseconds trimmed off.
     *
     * @return the new date object which is created at run time with milliseconds trimmed off.
     */
    protected Date getCurrentDate() {
        // Round off to the previous second.
        return new Date((System.currentTimeMillis() / 1000L) * 1000L);
    }

    private void touchInternal(UserDO user, int versionOfDO, CTFObject ctfObject)
            throws VersionMismatchException {
        checkVersionMismatch(versionOfDO, ctfObject);
        touch(user, ctfObject);
    }

    protected ObjectType getType(Item item) {
        ObjectTypeKey itemTypeKey = new ObjectTypeKey(item.getTypeInternal());
        return applicationRegistryService.getObjectTypeFromKey(itemTypeKey);
    }

    /**
     * Order matters: the version check and touch happen before the application manager deletes
     * anything. With checkVersion true the version is bumped twice, once here and once by delete,
     * e.g. 100 becomes 102. With checkVersion false it is bumped once.
     */
    protected void deleteItemInternal(Item itemLocal, boolean checkVersion, boolean projectDeleteContext)
            throws VersionMismatchException, PermissionDeniedException {
        UserDO currentUser = authenticationService.getCurrentUser();
        // The application manager is looked up from the item's object type before any change, so a
        // lookup failure happens before the item is modified.
        ApplicationManagerIF appMgr = applicationRegistryService.getApplicationManager(getType(itemLocal).getApplicationName());
        if (checkVersion) {
            touch(currentUser, itemLocal.getVersion(), itemLocal);
        }
        appMgr.deleteApplicationItem(itemLocal, projectDeleteContext);
        delete(authenticationService.getCurrentUser(), itemLocal);
    }

    public ItemKey getItemKey(Item item) {
        // The cast assumes the key registered for this item's id is an ItemKey. Any other key type
        // throws ClassCastException.
        return (ItemKey) applicationRegistryService.getObjectKey(item.getId());
    }


}
