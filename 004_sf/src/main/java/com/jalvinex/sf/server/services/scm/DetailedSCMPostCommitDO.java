package com.jalvinex.sf.server.services.scm;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

/**
 * This class holds the data for a detailed post-commit notification from an SCM
 * integrated tool.
 */
public class DetailedSCMPostCommitDO implements Serializable {
    /**
     * Fixed so that adding compatible fields keeps older serialized instances readable. Change it
     * only when a field change makes old streams unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String mIntegratedAppId;

    private String mProjectId;

    private String mUserName;

    private String mScmIntegrationServerId;

    private String mRepositoryId;

    private String mRepositoryPath;

    private String mCommitId;

    private String mCommitMessage;

    private Date mCommitDate;

    /**
     * Null until set; no empty array is supplied by default. Its element type is mapped for Axis
     * in registerTypeMappings, through ScmFileDO.
     */
    private ScmFileDO[] mFilesChanged;

    /**
     * Null until set, like every other field here; callers must not assume an empty list.
     */
    private List<String> mAssociationsCreated;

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
     * Get the username of the user of the integrated application to send the
     * post commit notification.
     * 
     * @return the username of the user of the integrated application to send the
     *         post commit notification.
     */
    public String getUserName() {
        return mUserName;
    }

    /**
     * Set the username of the user of the integrated application to send the
     * post commit notification.
     * 
     * @param userName the username of the user of the integrated application to
     *        send the post commit notification.
     */
    public void setUserName(String userName) {
        mUserName = userName;
    }

    /**
     * Return the id of the SCM integration server instance.
     * 
     * @return the id of the SCM integration server instance.
     */
    public String getScmIntegrationServerId() {
        return mScmIntegrationServerId;
    }

    /**
     * Set the id of the SCM integration server instance.
     * 
     * @param scmIntegrationServerId the id of the SCM integration server
     *        instance.
     */
    public void setScmIntegrationServerId(String scmIntegrationServerId) {
        mScmIntegrationServerId = scmIntegrationServerId;
    }

    /**
     * Return the relative path of the source repository.
     * 
     * @return the relative path of the source repository.
     */
    public String getRepositoryPath() {
        return mRepositoryPath;
    }

    /**
     * Return the unique id of the source repository.
     * 
     * @return the unique id of the source repository.
     */
    public String getRepositoryId() {
        return mRepositoryId;
    }

    /**
     * Set the unique id of the source repository.
     * 
     * @param repositoryId the unique id of the source repository.
     */
    public void setRepositoryId(String repositoryId) {
        mRepositoryId = repositoryId;
    }

    /**
     * Set the relative path of the source repository.
     * 
     * @param repositoryPath The relative path of the source repository.
     */
    public void setRepositoryPath(String repositoryPath) {
        mRepositoryPath = repositoryPath;
    }

    /**
     * Return the ID for the commit.
     * 
     * @return the ID for the commit.
     */
    public String getCommitId() {
        return mCommitId;
    }

    /**
     * Set the ID for the commit.
     * 
     * @param commitId the ID for the commit.
     */
    public void setCommitId(String commitId) {
        mCommitId = commitId;
    }

    /**
     * Return the message from the commit.
     * 
     * @return the message from the commit.
     */
    public String getCommitMessage() {
        return mCommitMessage;
    }

    /**
     * Set the message from the commit.
     * 
     * @param commitMessage the message from the commit.
     */
    public void setCommitMessage(String commitMessage) {
        mCommitMessage = commitMessage;
    }

    /**
     * Return the date of the commit.
     * 
     * @return the date of the commit.
     */
    public Date getCommitDate() {
        // Returns the stored Date object itself, so changing it changes this object's commit date.
        return mCommitDate;
    }

    /**
     * Set the date of the commit.
     * 
     * @param commitDate the date of the commit.
     */
    public void setCommitDate(Date commitDate) {
        mCommitDate = commitDate;
    }

    /**
     * Return the list of changed files as an array of {@link ScmFileDO}
     * instances.
     * 
     * @return the list of changed files as an array of {@link ScmFileDO}
     *         instances.
     */
    public ScmFileDO[] getFilesChanged() {
        // Returns the stored array itself, not a copy, so writing to an element changes this
        // object's file list.
        return mFilesChanged;
    }

    /**
     * Set the list of changed files as an array of {@link ScmFileDO} instances.
     * 
     * @param filesChanged the list of changed files as an array of
     *        {@link ScmFileDO} instances.
     */
    public void setFilesChanged(ScmFileDO[] filesChanged) {
        mFilesChanged = filesChanged;
    }

    /**
     * Return the List of ids of the associations created for the commit.
     * 
     * @return the List of ids of the associations created for the commit.
     */
    public List<String> getAssociationsCreated() {
        return mAssociationsCreated;
    }

    /**
     * Set the List of ids of the associations created for the commit.
     * 
     * @param associationsCreated the List of ids of the associations created
     *        for the commit.
     */
    public void setAssociationsCreated(List<String> associationsCreated) {
        mAssociationsCreated = associationsCreated;
    }

    /**
     * Registers the serializer and deserializer beans for this object, and for
     * {@link ScmFileDO}, with axis.
     * 
     * @param call a {@link Call} object for which the type mapping is needed.
     */
    public void registerTypeMappings(Call call) {
        // Uses no instance state, so any instance, even a freshly built one, can register the
        // mapping.
        Class myClass = DetailedSCMPostCommitDO.class;
        // QName takes the namespace URI first and the local part second. The XML type therefore
        // has the namespace "qDtldPostCommitRequest" and the fully qualified class name as its
        // local part. The peer must register the same pair, or the element will not map back to
        // this class.
        QName qDtldPostCommitRequest = new QName("qDtldPostCommitRequest",
                "com.jalvinex.sf.server.services.scm.DetailedSCMPostCommitDO");
        // The bean factories read and write through the getter/setter pairs, so renaming an
        // accessor changes the element name on the wire.
        call.registerTypeMapping(myClass, qDtldPostCommitRequest,
                new BeanSerializerFactory(myClass, qDtldPostCommitRequest),
                new BeanDeserializerFactory(myClass, qDtldPostCommitRequest));

        // Registered as well because filesChanged is an array of ScmFileDO, which Axis could not
        // serialize or deserialize without its own mapping.
        ScmFileDO.registerTypeMappings(call);
    }
}
