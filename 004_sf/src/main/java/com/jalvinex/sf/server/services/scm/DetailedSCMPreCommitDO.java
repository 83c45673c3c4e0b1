package com.jalvinex.sf.server.services.scm;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

/**
 * This class holds the data for a detailed pre-commit notification from an SCM
 * integrated tool.
 */
public class DetailedSCMPreCommitDO implements Serializable {
    /**
     * Fixed so that adding compatible fields keeps older serialized instances readable.
     */
    private static final long serialVersionUID = 1L;

    private String mIntegratedAppId;

    private String mProjectId;

    private String mUserName;

    private String mRepositoryPath;

    private String mCommitMessage;

    /**
     * Starts true, so a commit stays valid unless something calls setValidCommit(false). This
     * holds for both constructors and for a bean deserialized without a validCommit value.
     */
    private boolean mValidCommit = true;

    /**
     * Null unless set. Nothing here ties it to the validity flag, so it can be set while the
     * commit is still valid.
     */
    private String mCommitValidityMessage;

    private String mRepositoryId;

    /**
     * DetailedSCMPreCommitDO default constructor
     */
    public DetailedSCMPreCommitDO() {
    }

    /**
     * DetailedSCMPreCommitDO constructor
     * 
     * @param integratedAppId the application id of the SCM integration to
     *        execute.
     * @param projectId the id to identify a SourceForge Enterprise Edition
     *        project
     * @param committer The committer of the associated commit
     * @param repositoryId the unique id of the targeted repository
     * @param repositoryPath the path of the targeted repository
     * @param commitMessage The message associated with the commit
     */
    public DetailedSCMPreCommitDO(String integratedAppId, String projectId, String committer, String repositoryId,
            String repositoryPath, String commitMessage) {
        // The committer is stored as the user name. The parameter list places repositoryId before
        // repositoryPath, so callers must not swap the two strings, which share a type.
        mIntegratedAppId = integratedAppId;
        mProjectId = projectId;
        mUserName = committer;
        mRepositoryPath = repositoryPath;
        mRepositoryId = repositoryId;
        mCommitMessage = commitMessage;
    }

    /**
     * Returns the name of the user that committed the change set.
     * 
     * @return the name of the user that committed the change set.
     */
    public String getUserName() {
        return mUserName;
    }

    /**
     * Sets the name of the user that committed the change set.
     * 
     * @param userName Name of the user that committed the change set.
     */
    public void setUserName(String userName) {
        mUserName = userName;
    }

    /**
     * Returns the path associated with the repository for the change set.
     * 
     * @return the path associated with the repository for the change set.
     */
    public String getRepositoryPath() {
        return mRepositoryPath;
    }

    /**
     * Sets the path associated with the repository for the change set.
     * 
     * @param repositoryPath Path associated with the repository for the change
     *        set.
     */
    public void setRepositoryPath(String repositoryPath) {
        mRepositoryPath = repositoryPath;
    }

    /**
     * Return the unique id for the integrated application.
     * 
     * @return the unique id for the integrated application.
     */
    public String getIntegratedAppId() {
        return mIntegratedAppId;
    }

    /**
     * Set the unique id for the integrated application.
     * 
     * @param integratedAppId the unique id for the integrated application.
     */
    public void setIntegratedAppId(String integratedAppId) {
        mIntegratedAppId = integratedAppId;
    }

    /**
     * Return the id of the project.
     * 
     * @return the id of the project.
     */
    public String getProjectId() {
        return mProjectId;
    }

    /**
     * Set the id of the project.
     * 
     * @param projectId the id of the project.
     */
    public void setProjectId(String projectId) {
        mProjectId = projectId;
    }

    /**
     * Returns the comment (or commit message) associated with the commit.
     * 
     * @return the comment (or commit message) associated with the commit.
     */
    public String getCommitMessage() {
        return mCommitMessage;
    }

    /**
     * Sets the comment (or commit message) associated with the commit.
     * 
     * @param commitMessage The comment (or commit message) associated with the
     *        commit.
     */
    public void setCommitMessage(String commitMessage) {
        mCommitMessage = commitMessage;
    }

    /**
     * Gets whether the commit is valid or not.
     * 
     * @return boolean flag of whether the commit is valid or not
     */
    public boolean getValidCommit() {
        // A boolean getter named get rather than is still satisfies JavaBeans introspection, so
        // Axis sees a "validCommit" property paired with setValidCommit.
        return mValidCommit;
    }

    /**
     * Sets whether the commit is valid or not.
     * 
     * @param validCommit boolean flag of whether the commit is valid or not
     */
    public void setValidCommit(boolean validCommit) {
        this.mValidCommit = validCommit;
    }

    /**
     * Gets the custom validity message.
     * 
     * @return The custom validity message
     */
    public String getCommitValidityMessage() {
        return mCommitValidityMessage;
    }

    /**
     * Gets the unique id of the targeted repository
     * 
     * @return the repositoryId the unique id of the targeted repository
     */
    public String getRepositoryId() {
        return mRepositoryId;
    }

    /**
     * Sets the unique id of the targeted repository
     * 
     * @param repositoryId the unique id for the targeted repository
     */
    public void setRepositoryId(String repositoryId) {
        this.mRepositoryId = repositoryId;
    }

    /**
     * Sets a custom validity message.
     * 
     * @param commitValidityMessage The custom validity message
     */
    public void setCommitValidityMessage(String commitValidityMessage) {
        this.mCommitValidityMessage = commitValidityMessage;
    }

    /**
     * Registers the serializer and deserializer beans for this object with
     * axis.
     * 
     * @param call a {@link Call} object for which the type mapping is needed.
     */
    public void registerTypeMappings(Call call) {
        // Uses no instance state, so any instance can register the mapping.
        Class myClass = DetailedSCMPreCommitDO.class;
        // QName takes the namespace URI first and the local part second. This gives the namespace
        // "qDtldPreCommitRequest" and the fully qualified class name as the local part, and both
        // ends must use that pair.
        QName qn = new QName("qDtldPreCommitRequest",
                "com.jalvinex.sf.server.services.scm.DetailedSCMPreCommitDO");
        // Unlike the post-commit object, no other type is registered here, because every property
        // is a String or a boolean.
        call.registerTypeMapping(myClass, qn, new BeanSerializerFactory(myClass, qn), new BeanDeserializerFactory(
                myClass, qn));
    }
}
