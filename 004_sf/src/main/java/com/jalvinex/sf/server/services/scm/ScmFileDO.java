package com.jalvinex.sf.server.services.scm;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

/**
 * This class holds the data for a "File" that is part of an SCM integrated
 * change set.
 */
public class ScmFileDO implements Serializable {
    /**
     * Fixed so that adding compatible fields keeps older serialized instances readable.
     */
    private static final long serialVersionUID = 1L;

    private String mFileName;

    private String mVersion;

    private String mStatus;

    /**
     * Null unless set.
     */
    private String mRefFileName;

    private String mRefVersion;

    /**
     * Returns the file's name including its relative path.
     * 
     * @return the file's name including its relative path.
     */
    public String getFileName() {
        return mFileName;
    }

    /**
     * Sets the file's name including its relative path.
     * 
     * @param fileName The file's name including its relative path.
     */
    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    /**
     * Returns the version id of the file in the repository.
     * 
     * @return the version id of the file in the repository.
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * Sets the version ID of the file in the repository.
     * 
     * @param version The version id of the file in the repository.
     */
    public void setVersion(String version) {
        mVersion = version;
    }

    /**
     * Return the status of the file in the repository.
     * 
     * @return the status of the file in the repository.
     */
    public String getStatus() {
        return mStatus;
    }

    /**
     * Set the status of the file in the repository.
     * 
     * @param status the status of the file in the repository.
     */
    public void setStatus(String status) {
        mStatus = status;
    }

    /**
     * Returns the reference (old) path of the file in the repository.
     * 
     * @return the reference path of the file in the repository.
     */
    public String getRefFileName() {
        return mRefFileName;
    }

    /**
     * Sets the reference (old) path of the file in the repository.
     * 
     * @param refFileName The reference path of the file in the repository.
     */
    public void setRefFileName(String refFileName) {
        mRefFileName = refFileName;
    }

    /**
     * Returns the older version id of the file in the repository.
     * 
     * @return the older version id of the file in the repository.
     */
    public String getRefVersion() {
        return mRefVersion;
    }

    /**
     * Sets the older version id of the file in the repository.
     * 
     * @param refVersion The older version id of the file in the repository.
     */
    public void setRefVersion(String refVersion) {
        mRefVersion = refVersion;
    }

    /**
     * Registers the serializer and deserializer beans for this object
     * with axis.
     *
     * @param call a {@link Call} object for which the type mapping is needed.
     */
    public static void registerTypeMappings(Call call) {
        // Static so that DetailedSCMPostCommitDO can register this type for its filesChanged array
        // without creating a ScmFileDO instance.
        Class myClass = ScmFileDO.class;
        // QName takes the namespace URI first and the local part second. The namespace is
        // "qScmFile" and the local part is the fully qualified class name, and the peer must
        // register the same pair.
        QName qn = new QName("qScmFile", "com.jalvinex.sf.server.services.scm.ScmFileDO");
        // The bean factories work through the getter/setter pairs, so each accessor name fixes an
        // element name on the wire.
        call.registerTypeMapping(myClass, qn,
            new BeanSerializerFactory(myClass, qn),
            new BeanDeserializerFactory(myClass, qn));
    }
}
