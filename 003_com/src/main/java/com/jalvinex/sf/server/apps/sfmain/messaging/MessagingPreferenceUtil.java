package com.jalvinex.sf.server.apps.sfmain.messaging;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.common.exceptions.InvalidUsernameException;
import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.common.configuration.SfConfiguration;
import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.services.configuration.ConfigurationDO;
import com.jalvinex.sf.server.types.FolderKey;
import com.jalvinex.sf.server.types.FolderPath;
import com.jalvinex.sf.server.types.ObjectType;
import com.jalvinex.sf.server.types.UserSessionKey;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.ArrayList;
import java.util.List;

public class MessagingPreferenceUtil {
    public static final String MESSAGING_PREFERENCE_KEY = "PreferedMessageTransport";
    public static final String DEFAULT_MESSAGE_TRANSPORT = EmailTransport.TRANSPORT_NAME;
    /**
     * Accepted Content-Transfer-Encoding values. Matching uses String.equals, so "BASE64" is not
     * accepted and falls back to the default.
     */
    private static List<String> smAvailableEncodingType = new ArrayList<String>();
    static {
        smAvailableEncodingType.add("7bit");
        smAvailableEncodingType.add("8bit");
        smAvailableEncodingType.add("base64");
        smAvailableEncodingType.add("quoted-printable");
    }

    /**
     * Retrieves the users preferred ({@link com.jalvinex.sf.server.services.messaging.MessageTransport}) for the specific
     * object type in the specific application folder.
     * @param type
     * @param appRootFolder
     * @param username
     */
    public static String getPreferedTransport(String username, FolderPath appRootFolder, ObjectType type) {
        CoreService coreService = ServiceUtil.getCoreService();
        FolderKey appRootFolderId = coreService.getFolderKey(appRootFolder, new UserSessionKey[0]);

        String preferedTransport = null;
        try {
            // The preference is stored per object type, user and application root folder.
            preferedTransport = (String) coreService.getPreferenceValue(type, username, appRootFolderId, MESSAGING_PREFERENCE_KEY, new UserSessionKey[0]);
        } catch (InvalidUsernameException e) {
            throw new SfSystemException(e);
        }
        // If none defined, just use the default transport
        if (preferedTransport == null) {
            // When no preference is stored, email is used.
            preferedTransport = DEFAULT_MESSAGE_TRANSPORT;
        }

        return preferedTransport;
    }


    /**
     * attempts to get the configured {@link ConfigurationDO#getMailCharacterEncodingAscii()} string
     * if the configuration value is either null or not supported by the JVM, us-ascii will be used.
     *
     * @return a charactersetname which is available in the JVM
     */
    public static String getUnicodeEncodingString() {
        ConfigurationDO config = SfConfiguration.getConfiguration();
        try {
            // Charset.isSupported throws IllegalCharsetNameException for a syntactically illegal
            // name. That case is caught below and also yields us-ascii.
            if (config.getMailCharacterEncodingAscii() == null || !Charset.isSupported(config.getMailCharacterEncodingAscii())) {
                return "us-ascii";
            } else {
                return config.getMailCharacterEncodingAscii();
            }
        } catch (IllegalCharsetNameException e) {
            return "us-ascii";
        }
    }

    /**
     * attempts to get the configured {@link ConfigurationDO#getMailCharacterEncodingMultibyte()} string
     * if the configuration value is either null or not supported by the JVM, utf-8 will be used.
     *
     * @return a charactersetname which is available in the JVM
     */
    public static String getMultibyteEncodingString() {
        ConfigurationDO config = SfConfiguration.getConfiguration();
        try {
            // An illegal charset name throws rather than returning false; the catch below maps it
            // to utf-8.
            if (config.getMailCharacterEncodingMultibyte() == null || !Charset.isSupported(config.getMailCharacterEncodingMultibyte())) {
                return "utf-8";
            } else {
                return config.getMailCharacterEncodingMultibyte();
            }
        } catch (IllegalCharsetNameException e) {
            return "utf-8";
        }
    }

    /**
     * attempts to get the configured {@link ConfigurationDO#getMailTransferEncodingAscii()} string
     * if the configuration value is either null or not a known transfer encoding, 7bit will be used.
     *
     * @return a content transfer encoding
     */
    public static String getContentTransferEncodingText() {
        ConfigurationDO config = SfConfiguration.getConfiguration();
        String contentTransferEncoding = config.getMailTransferEncodingAscii();
        // very defensive, if value is not null and contained in the CTE list, use it, otherwise use 7bit
        if (contentTransferEncoding == null || ! smAvailableEncodingType.contains(contentTransferEncoding)) {
            contentTransferEncoding = "7bit";
        }

        return contentTransferEncoding;
    }

    /**
     * attempts to get the configured {@link ConfigurationDO#getMailTransferEncodingMultibyte()} string
     * if the configuration value is either null or not a known transfer encoding, base64 will be used.
     *
     * @return a content transfer encoding
     */
    public static String getContentTransferEncodingMultibyte() {
        ConfigurationDO config = SfConfiguration.getConfiguration();
        String contentTransferEncoding = config.getMailTransferEncodingMultibyte();
        // very defensive, if value is not null and contained in the CTE list, use it, otherwise use BASE64
        if (contentTransferEncoding == null || ! smAvailableEncodingType.contains(contentTransferEncoding)) {
            contentTransferEncoding = "base64";
        }

        return contentTransferEncoding;
    }


}
