package com.jalvinex.sf.server.common.pluggable;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

/**
 * IntegratedAppConfig is a bean holding the configuration of an integrated application for a project.
 */
public class IntegratedAppConfig implements Serializable {

    /**
     * For serialization.
     */
    private static final long serialVersionUID = -6757409175873884509L;

    /**
     * Holds project id of the project for integration app install.
     */
    private String mProjectId;

    /**
     * Holds project name of the project.
     */
    private String mProjectName;

    /**
     * ConfigInfo array holds name, value pair.
     */
    private IntegratedAppConfigParamDO[] mConfigInfo;

    /**
     * Holds project url for application.
     */
    private String mProjectUrl;

    /**
     * Holds parent project id of newly created project for integration app install.
     */
    private String mParentProjectId;

    /**
     * Holds user id of the administrator who did the configuration.
     */
    private String mUserId;

    /**
     * indicate if this is a deleted record.
     */
    private boolean mDeleted;

    /**
     * indicate if this is a locked record.
     */
    private boolean mLocked;

    /**
     * true if this is a template.
     */
    private boolean mTemplate;

    /**
     * getter method.
     * @return template
     */
    public boolean getTemplate() {
        // The boolean flags use get-style accessors. Bean introspection accepts these as read
        // methods, so the flags travel through the bean serializers.
        return mTemplate;
    }

    /**
     * setter method.
     * @param template this object represents a template versus the record of a project that has
     * actually been created by the 3rd application.
     */
    public void setTemplate(boolean template) {
        // True marks a template. False marks the record of a project the application actually
        // created.
        this.mTemplate = template;
    }

    /**
     * getter method.
     * @return String projectUrl.
     */
    public String getProjectUrl() {
        return mProjectUrl;
    }

    /**
     * setter method.
     * @param projectUrl projectUrl
     */
    public void setProjectUrl(String projectUrl) {
        mProjectUrl = projectUrl;
    }

    /**
     * getter method.
     * @return String projectId.
     */
    public String getProjectId() {
        return mProjectId;
    }

    /**
     * setter method.
     * @param projectId projectId.
     */
    public void setProjectId(String projectId) {
        mProjectId = projectId;
    }

    /**
     * getter method.
     * @return String projectName.
     */
    public String getProjectName() {
        return mProjectName;
    }

    /**
     * setter method.
     * @param projectName projectName
     */
    public void setProjectName(String projectName) {
        mProjectName = projectName;
    }

    /**
     * getter method.
     * @return String parentProjectId.
     */
    public String getParentProjectId() {
        return mParentProjectId;
    }

    /**
     * setter method.
     * @param parentProjectId parentProjectId.
     */
    public void setParentProjectId(String parentProjectId) {
        mParentProjectId = parentProjectId;
    }

    /**
     * getter method.
     * @return String userId.
     */
    public String getUserId() {
        return mUserId;
    }

    /**
     * setter method.
     * @param userId userId.
     */
    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * getter method.
     * @return IntegratedAppConfigParamDO[] configParam.
     */
    public IntegratedAppConfigParamDO[] getConfigParam() {
        // Returns the stored array itself, not a copy. It is null until set.
        return mConfigInfo;
    }

    /**
     * setter method.
     * @param appDO configParam.
     */
    public void setConfigParam(IntegratedAppConfigParamDO[] appDO) {
        // The array is kept as passed, so later changes by the caller show through this bean.
        mConfigInfo = appDO;
    }

    /**
     * getter method.
     * @return deleted
     */
    public boolean getDeleted() {
        return mDeleted;
    }

    /**
     * setter method.
     * @param isDeleted deleted
     */
    public void setDeleted(boolean isDeleted) {
        this.mDeleted = isDeleted;
    }

    /**
     * getter method.
     * @return locked
     */
    public boolean getLocked() {
        return mLocked;
    }

    /**
     * setter method.
     * @param isLocked locked
     */
    public void setLocked(boolean isLocked) {
        this.mLocked = isLocked;
    }

    /**
     * Registers the bean serializers for this class and its config params on the call.
     * @param call call
     */
    @SuppressWarnings("rawtypes")
    public void registerTypeMappings(Call call) {

        // The raw Class is what the Axis registration call takes here.
        Class myClass = IntegratedAppConfig.class;
        // The namespace is "qConfigParam" and the local part is the full class name. The other end
        // of the call must map the same QName, or the bean cannot be read back.
        QName qn = new QName("qConfigParam", "com.jalvinex.sf.server.common.pluggable.IntegratedAppConfig");
        // The bean factories work through the getter and setter pairs. Renaming an accessor
        // changes or drops the matching element on the wire.
        call.registerTypeMapping(myClass, qn, new BeanSerializerFactory(myClass, qn),
                new BeanDeserializerFactory(myClass, qn));

        // The bean holds an IntegratedAppConfigParamDO array, so those mappings are registered on
        // the same call as well.
        IntegratedAppConfigParamDO.registerTypeMappings(call);
    }

}
