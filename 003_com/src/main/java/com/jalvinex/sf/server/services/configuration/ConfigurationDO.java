/*
 * Holds server settings as a mutable Serializable bean. Each field has a plain getter and setter,
 * with no validation, defaults or copying, so an unset field stays null, 0 or false. The fields
 * cover the locale, mail and SMTP settings, pagination and a SOAP setting. Whoever fills an
 * instance decides every value.
 */
package com.jalvinex.sf.server.services.configuration;

import java.io.Serializable;
import java.util.Locale;

/**
 * The server's configuration, as SfConfiguration holds it.
 */
public class ConfigurationDO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set. This class never falls back to the JVM default locale.
     */
    private Locale mSystemDefaultLocale;
    /**
     * 0 until set. setSmtpPort accepts any int and does no port range check.
     */
    private int mSmtpPort;
    private String mMTAHost;
    /**
     * The boolean getters use the get prefix, which bean introspection accepts for booleans as
     * well as is.
     */
    private boolean mUseStaticSenderEmail;
    private String mServerName;
    private boolean mEnableBccMonitoring;
    /**
     * SMTP auth credentials are kept as plain strings and are null when unset.
     */
    private String mSmtpAuthUsername;
    private String mSmtpAuthPassword;
    /**
     * Stored as one string. No code in this class parses it.
     */
    private String mDiscussionAddHeaders;
    /**
     * Sender name and address are set separately and are null when unset.
     */
    private String mSystemEmailName;
    private String mSystemEmail;
    /**
     * Encodings come in Ascii and Multibyte pairs, for character sets and for transfer encodings.
     * Each member of a pair is set separately, and nothing keeps them consistent.
     */
    private String mMailCharacterEncodingAscii;
    private String mMailCharacterEncodingMultibyte;
    private String mMailTransferEncodingAscii;
    private String mMailTransferEncodingMultibyte;
    /**
     * 0 until set. setPaginationBatchSize stores zero or negative values unchanged.
     */
    private int mPaginationBatchSize;
    private String mSoapSharedSecret;

    public Locale getSystemDefaultLocale() {
        return mSystemDefaultLocale;
    }

    public void setSystemDefaultLocale(Locale systemDefaultLocale) {
        mSystemDefaultLocale = systemDefaultLocale;
    }

    public int getSmtpPort() {
        return mSmtpPort;
    }

    public void setSmtpPort(int smtpPort) {
        mSmtpPort = smtpPort;
    }

    public String getMTAHost() {
        return mMTAHost;
    }

    /**
     * The parameter keeps the MTAHost spelling. Under bean rules the property name stays MTAHost,
     * because the name starts with two capitals.
     */
    public void setMTAHost(String MTAHost) {
        mMTAHost = MTAHost;
    }

    public boolean getUseStaticSenderEmail() {
        return mUseStaticSenderEmail;
    }

    public void setUseStaticSenderEmail(boolean useStaticSenderEmail) {
        mUseStaticSenderEmail = useStaticSenderEmail;
    }

    public String getServerName() {
        return mServerName;
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    public boolean getEnableBccMonitoring() {
        return mEnableBccMonitoring;
    }

    public void setEnableBccMonitoring(boolean enableBccMonitoring) {
        mEnableBccMonitoring = enableBccMonitoring;
    }

    public String getSmtpAuthUsername() {
        return mSmtpAuthUsername;
    }

    public void setSmtpAuthUsername(String smtpAuthUsername) {
        mSmtpAuthUsername = smtpAuthUsername;
    }

    public String getSmtpAuthPassword() {
        return mSmtpAuthPassword;
    }

    public void setSmtpAuthPassword(String smtpAuthPassword) {
        mSmtpAuthPassword = smtpAuthPassword;
    }

    public String getDiscussionAddHeaders() {
        return mDiscussionAddHeaders;
    }

    public void setDiscussionAddHeaders(String discussionAddHeaders) {
        mDiscussionAddHeaders = discussionAddHeaders;
    }

    public String getSystemEmailName() {
        return mSystemEmailName;
    }

    public void setSystemEmailName(String systemEmailName) {
        mSystemEmailName = systemEmailName;
    }

    public String getSystemEmail() {
        return mSystemEmail;
    }

    public void setSystemEmail(String systemEmail) {
        mSystemEmail = systemEmail;
    }

    public String getMailCharacterEncodingAscii() {
        return mMailCharacterEncodingAscii;
    }

    public void setMailCharacterEncodingAscii(String mailCharacterEncodingAscii) {
        mMailCharacterEncodingAscii = mailCharacterEncodingAscii;
    }

    public String getMailCharacterEncodingMultibyte() {
        return mMailCharacterEncodingMultibyte;
    }

    public void setMailCharacterEncodingMultibyte(String mailCharacterEncodingMultibyte) {
        mMailCharacterEncodingMultibyte = mailCharacterEncodingMultibyte;
    }

    public String getMailTransferEncodingAscii() {
        return mMailTransferEncodingAscii;
    }

    public void setMailTransferEncodingAscii(String mailTransferEncodingAscii) {
        mMailTransferEncodingAscii = mailTransferEncodingAscii;
    }

    public String getMailTransferEncodingMultibyte() {
        return mMailTransferEncodingMultibyte;
    }

    public void setMailTransferEncodingMultibyte(String mailTransferEncodingMultibyte) {
        mMailTransferEncodingMultibyte = mailTransferEncodingMultibyte;
    }

    public int getPaginationBatchSize() {
        return mPaginationBatchSize;
    }

    public void setPaginationBatchSize(int paginationBatchSize) {
        mPaginationBatchSize = paginationBatchSize;
    }

    public String getSoapSharedSecret() {
        return mSoapSharedSecret;
    }

    public void setSoapSharedSecret(String soapSharedSecret) {
        mSoapSharedSecret = soapSharedSecret;
    }
}
