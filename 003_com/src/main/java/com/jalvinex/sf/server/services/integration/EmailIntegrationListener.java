package com.jalvinex.sf.server.services.integration;

import com.galroto.ctf.access.service.AccessControlService;
import com.galroto.ctf.authentication.service.AuthenticationService;
import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.base.text.StringUtil;
import com.galroto.ctf.common.exceptions.InvalidUsernameException;
import com.galroto.ctf.common.server.user.domain.User;
import com.galroto.ctf.core.service.CoreService;
import com.galroto.ctf.filestorage.service.FileStorageService;
import com.galroto.ctf.user.service.UserService;
import com.jalvinex.sf.common.InvalidFileUploadException;
import com.jalvinex.sf.common.access.rbac.Operation;
import com.jalvinex.sf.common.configuration.SfConfiguration;
import com.jalvinex.sf.common.filestorage.RawFileStorage;
import com.jalvinex.sf.common.util.FilenameUtil;
import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.services.filestorage.StoredFileDO;
import com.jalvinex.sf.server.types.ExternalSystemKey;
import com.jalvinex.sf.server.types.GuidKey;
import com.jalvinex.sf.server.types.NamedValue;
import com.jalvinex.sf.server.types.ObjectKey;
import com.jalvinex.sf.server.types.ProjectPath;
import com.jalvinex.sf.server.types.UserSessionKey;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.axis.AxisFault;

/**
 * Base listener for e-mail integration
 */
public abstract class EmailIntegrationListener implements IntegrationListener {

    /**
     * Logger
     */
    private static final Logger smLogger = Logger.getLogger(EmailIntegrationListener.class);

    private ExternalSystemKey mSystemId;

    /**
     * Default constructor
     */
    public EmailIntegrationListener() {
    }

    /**
     * Validate the spoofing key in the request against the configured SOAP
     * shared secret. A "spoofing" key prevents someone from issuing a raw
     * webservice call and spoofing someone else's username in order to modify
     * data using their permissions.
     */
    protected static void validateSoapSharedSecretKey(String aKey) throws AxisFault {
        // An empty configured secret rejects every request, so an unset secret can never be
        // matched by an empty or missing key.
        String theConfigKey = SfConfiguration.getConfiguration().getSoapSharedSecret();
        // validate there are no attempts to spoof as another user through
        // a webservice call
        if (StringUtil.isEmpty(theConfigKey) || !theConfigKey.equals(aKey)) {
            smLogger.warn("Invalid user credentials");
            throw new AxisFault("Invalid user credentials");
        }
    }

    /**
     * @see IntegrationListener#initialize(ExternalSystemKey, NamedValue[])
     */
    public void initialize(ExternalSystemKey aSystemId, NamedValue[] aPropertyArray) {
        mSystemId = aSystemId;
    }

    /**
     * @see IntegrationListener#getProtocol()
     */
    public String getProtocol() {
        return "soap";
    }

    /**
     * @return the system id
     */
    public ExternalSystemKey getSystemId() {
        return mSystemId;
    }

    /**
     * Gets the first username associated with an email that has the given
     * permission
     * 
     * @param aEmail
     *            email address
     * @param aPath
     *            path to check for access
     * @param aOperation
     *            operation to do access for
     * @param aObjectId
     *            the OID of the object to check access for
     * @return the username to execute code as
     */
    protected String getUsernameWithPermission(String aEmail, ProjectPath aPath, Operation aOperation,
            ObjectKey aObjectId) {
        // Stays null when no candidate holds the permission, and null is then returned to the
        // caller.
        String theUsername = null;
        AccessControlService theACS = ServiceUtil.getAccessControlService();
        UserService theUS = ServiceUtil.getUserService();

        // get the list of users with that email address, and return the
        // first one with the proper permission
        List theUserList = theUS.listUsersByAnyEmail(aEmail, new UserSessionKey[0]);
        // A null result from the lookup is treated like an empty list.
        if (theUserList == null) {
            theUserList = new ArrayList();
        }
        // When no account has this address, the nobody user is checked instead, so its username
        // can be returned for unknown senders.
        if (theUserList.isEmpty()) {
            // get the nobody user and add it in
            User theNobodyUserData = theUS.getNobodyUser(new UserSessionKey[0]);
            theUserList.add(theNobodyUserData);
        }
        // The first matching user in list order wins; reordering the lookup result changes who the
        // code runs as.
        for (int i = 0; i < theUserList.size(); i++) {
            User theUser = (User) theUserList.get(i);
            try {
                if (theACS.hasPermission(theUser.getUsername(), aPath, aOperation, aObjectId, new UserSessionKey[0])) {
                    theUsername = theUser.getUsername();
                    break;
                }
            } catch (InvalidUsernameException e) {
                // A username taken from the user list that is then rejected as invalid is treated
                // as a system failure, not as a permission denial.
                throw new SfSystemException(e);
            }
        }
        return theUsername;
    }

    /**
     * Set the current user
     */
    protected void setCurrentUser(String aUsername) {
        AuthenticationService theAS = ServiceUtil.getAuthenticationService();
        CoreService theCS = ServiceUtil.getCoreService();
        UserService theUS = ServiceUtil.getUserService();
        try {
            // Sets both the authenticated user and the transaction context; clearUserContext
            // resets both.
            theAS.setCurrentUserPOJO(theUS.getUserPOJOUsingCache(aUsername, new UserSessionKey[0]));
            theCS.setTransactionContext(aUsername);
        } catch (InvalidUsernameException e) {
            throw new SfSystemException(e);
        }
    }

    /**
     * Clear the "current user" to ensure that we are not propagating to pooled
     * threads.
     */
    protected void clearUserContext() {
        CoreService theCS = ServiceUtil.getCoreService();
        theCS.clearTransactionContext();
        ServiceUtil.getAuthenticationService().setCurrentUserPOJO(null);
    }

    /**
     * Processes the attachments
     * 
     * @param aExternalAttachments
     *            list of the attachments
     * @param aIgnoredAttachments
     *            the filenames of any ignored attachments
     * @return the stored files
     * @throws IOException
     */
    protected StoredFileDO[] processAttachments(List aExternalAttachments, Set<String> aIgnoredAttachments)
            throws IOException {

        List theStoredAttachments = new ArrayList();
        FileStorageService theFileStorageService = ServiceUtil.getFileStorageService();
        RawFileStorage theRFS = theFileStorageService.getRawFileStorage(new UserSessionKey[0]);
        // store away each of the attachments into the repository
        for (int i = 0; i < aExternalAttachments.size(); i++) {
            // Each entry is an Object[]: [0] filename (may be null), [1] MIME type string, [2]
            // content bytes.
            Object[] theAttachment = (Object[]) aExternalAttachments.get(i);

            // Only InvalidFileUploadException skips a single attachment; an IOException from
            // storage aborts the loop and discards the files built so far.
            try {
                // validate filename
                if (theAttachment[0] != null)
                    FilenameUtil.checkValidFiletoUpload(((String) theAttachment[0]));

                // build the stored file
                StoredFileDO theStoredFile = new StoredFileDO();
                // A null filename skips validation and is stored under the fixed name "No name".
                if (theAttachment[0] != null) {
                    theStoredFile.setFileName((String) theAttachment[0]);
                } else {
                    theStoredFile.setFileName("No name");
                }

                GuidKey theFileKey = theRFS.storeInputStream(new ByteArrayInputStream((byte[]) theAttachment[2]));
                theStoredFile.setRawFileId(theFileKey);
                String theType = (String) (theAttachment[1]);
                // MIME parameters are dropped, e.g. "text/plain; charset=UTF-8" is stored as
                // "text/plain".
                if (theType.indexOf(";") != -1) {
                    theType = theType.substring(0, theType.indexOf(";"));
                }
                theStoredFile.setMimeType(theType);
                // The size is taken from the byte array itself, not from the stored copy.
                theStoredFile.setFileSize(((byte[]) theAttachment[2]).length);
                theStoredAttachments.add(theStoredFile);
                // This is for catching the invalid file upload
            } catch (InvalidFileUploadException ue) {
                // The caller's set is filled in place with each rejected filename; rejected files
                // are not in the returned array.
                aIgnoredAttachments.add(ue.getFileName());
                smLogger.info(ue.getFileName() + " is prohibited and it cannot be uploaded.");
            }
        }
        // The result keeps input order, with rejected attachments left out.
        return (StoredFileDO[]) (theStoredAttachments.toArray(new StoredFileDO[theStoredAttachments.size()]));
    }
}
