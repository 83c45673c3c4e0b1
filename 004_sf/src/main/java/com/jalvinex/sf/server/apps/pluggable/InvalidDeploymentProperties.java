package com.jalvinex.sf.server.apps.pluggable;

import com.jalvinex.sf.common.Localizer;

import java.util.Locale;

/**
 * Class <code>InvalidDeploymentProperties</code> is an exception class to represent invalid
 * deployment properties associated with a deployed application.
 */
public class InvalidDeploymentProperties extends Exception {

    /**
     * Serial version UID for the class.
     */
    private static final long serialVersionUID = 2740067571743868392L;

    /**
     * The application to use for localization of messages.
     */
    private static final String APPLICATION_NAME = "sfmain";

    /**
     * The locale to use for localization of messages.
     */
    private static final Locale LOCALE = Localizer.getLocaleFromString("en");

    /**
     * The key of the localized message.
     */
    private String mMessageKey;

    /**
     * The values to insert into the message.
     */
    private transient Object[] mMessageValues;

    /**
     * Constructs a <code>InvalidDeploymentProperties</code>.
     *
     * @param messageKey the key of the localized message. Can be captured later
     * using the {@link #getMessageKey() getMessageKey()} method.
     * @param messageValues the values to insert into the message. Can be
     * captured later using the {@link #getMessageValues() getMessageValues()}
     * method.
     * @param cause the cause of this exception
     */
    public InvalidDeploymentProperties(String messageKey, Object[] messageValues, Throwable cause) {
        // The message is resolved once, here, against "sfmain" in English, whatever locale the
        // caller uses. The key and values are kept alongside for callers that need them.
        super(Localizer.getLocalizedApplicationString(messageKey, messageValues, APPLICATION_NAME,
                LOCALE), cause);
        mMessageKey = messageKey;
        // The array is stored as passed, not copied. Because the field is transient, it is null
        // after deserialization.
        mMessageValues = messageValues;
    }

    /**
     * Constructs a <code>InvalidDeploymentProperties</code>.
     *
     * @param messageKey the key of the localized message. Can be captured later
     * using the {@link #getMessageKey() getMessageKey()} method.
     * @param messageValues the values to insert into the message. Can be
     * captured later using the {@link #getMessageValues() getMessageValues()}
     * method.
     */
    public InvalidDeploymentProperties(String messageKey, Object[] messageValues) {
        super(Localizer.getLocalizedApplicationString(messageKey, messageValues, APPLICATION_NAME,
                LOCALE));
        mMessageKey = messageKey;
        mMessageValues = messageValues;
    }

    /**
     * Constructs a <code>InvalidDeploymentProperties</code>.
     *
     * @param messageKey the key of the localized message. Can be captured later
     * using the {@link #getMessageKey() getMessageKey()} method.
     * @param cause the cause of this exception
     */
    public InvalidDeploymentProperties(String messageKey, Throwable cause) {
        // The key-only constructors leave the values null, and the message is built without
        // values.
        super(Localizer.getLocalizedApplicationString(messageKey, APPLICATION_NAME, LOCALE), cause);
        mMessageKey = messageKey;
    }

    /**
     * Constructs a <code>InvalidDeploymentProperties</code>.
     *
     * @param messageKey the key of the localized message. Can be captured later
     * using the {@link #getMessageKey() getMessageKey()} method.
     */
    public InvalidDeploymentProperties(String messageKey) {
        super(Localizer.getLocalizedApplicationString(messageKey, APPLICATION_NAME, LOCALE));
        mMessageKey = messageKey;
    }

    /**
     * Gets the key of the localized message.
     *
     * @return the key of the localized message
     */
    public String getMessageKey() {
        return mMessageKey;
    }

    /**
     * Gets the values to insert into the message.
     *
     * @return the values to insert into the message
     */
    public Object[] getMessageValues() {
        // Returns the same array given to the constructor. It is null for key-only constructors
        // and after deserialization.
        return mMessageValues;
    }

}
