package com.jalvinex.sf.server.apps.sfmain.messaging;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.base.text.StringUtil;
import com.galroto.ctf.common.exceptions.InvalidUsernameException;
import com.galroto.ctf.common.server.messaging.MimeAttachment;
import com.galroto.ctf.common.server.user.domain.User;
import com.galroto.ctf.user.service.UserService;
import com.jalvinex.sf.common.configuration.SfConfiguration;
import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.services.configuration.ConfigurationDO;
import com.jalvinex.sf.server.services.messaging.CouldNotSendMessageException;
import com.jalvinex.sf.server.services.messaging.EmailDestination;
import com.jalvinex.sf.server.services.messaging.EmailSource;
import com.jalvinex.sf.server.services.messaging.GenericMessage;
import com.jalvinex.sf.server.services.messaging.InvalidMessageDestinationException;
import com.jalvinex.sf.server.services.messaging.InvalidMessageSourceException;
import com.jalvinex.sf.server.services.messaging.Message;
import com.jalvinex.sf.server.services.messaging.MessageDestination;
import com.jalvinex.sf.server.services.messaging.MessageSource;
import com.jalvinex.sf.server.services.messaging.MessagingConstants;
import com.jalvinex.sf.server.services.messaging.MimeAttachmentDataSource;
import com.jalvinex.sf.server.services.messaging.TextMessage;
import com.jalvinex.sf.server.types.ProjectKey;
import com.jalvinex.sf.server.types.UserSessionKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Header;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * Transport for sending message using eMail
 */
public class EmailTransport extends AbstractMessageTransport {

    /**
     * Name of this transport
     */
    public static final String TRANSPORT_NAME = "EmailTransport";

    /**
     * Property key used for storing the SMTP host
     */
    public static final String PROP_SMTP_HOST = "mail.smtp.host";

    /**
     * Property key used for storing the SMTP port
     */
    public static final String PROP_SMTP_PORT = "mail.smtp.port";

    /**
     * Property key used for storing the SMTP from address
     */
    public static final String PROP_SMTP_FROM = "mail.smtp.from";

    /**
     * Prefix of address to replace the original from in the mail.
     */
    private static final String MAIL_FROM_NOREPLY = "noreply@";

    /**
     * For logging
     */
    private static final Logger smLogger = Logger.getLogger(EmailTransport.class);


    /**
     * Default Constructor
     */
    public EmailTransport() {
        super(TRANSPORT_NAME);
    }

    /**
     * Overwrite getParameter of the super class to read host and port from the configuration service
     */
    @SuppressWarnings("unchecked")
    protected Map getParameters(String transport) {

        // Grab parameters defined by the super class
        Map<String,String> parameters = super.getParameters(transport);

        // Overwrite port / host with the configuration service
        parameters.put(PROP_SMTP_PORT, String.valueOf(SfConfiguration.getConfiguration().getSmtpPort()));
        parameters.put(PROP_SMTP_HOST, SfConfiguration.getConfiguration().getMTAHost());

        return parameters;
    }

    /**
     * Builds the JavaMail properties from the system properties and the transport configuration.
     *
     * @return Properties
     */
    public Properties getConfigurationProperties() {

        // A new Properties backed by the system properties: what is set below holds for this
        // send alone, so later calls see the configuration as it is then.
        Properties prop = new Properties(System.getProperties());

        // Overwrite with data from configuration
        String smtphost = getParameter(PROP_SMTP_HOST);
        if (smtphost != null) {
            prop.setProperty(PROP_SMTP_HOST, smtphost);
        }

        String smtpport = System.getProperty(PROP_SMTP_PORT);
        if (smtpport == null) {
            smtpport = getParameter(PROP_SMTP_PORT);
        }

        if (smtpport == null) {
            smLogger.error("SMTP port not set!");
            // Sending cannot proceed without a port, so this fails before any Session is built.
            throw new SfSystemException();
        }

        prop.setProperty(PROP_SMTP_PORT, smtpport);

        // There is a configuration flag that controls whether this option is enabled or not
        if (SfConfiguration.getConfiguration().getUseStaticSenderEmail()) {
            // mail.smtp.from sets the SMTP envelope sender, which is separate from the From
            // header. The value is "noreply@" followed by the configured server name.
            prop.setProperty(PROP_SMTP_FROM, MAIL_FROM_NOREPLY + SfConfiguration.getConfiguration().getServerName());
        }

        //we have the option of specifing SMTP connection timeouts
        String connectionTimeout = getParameter("mail.smtp.connectiontimeout");
        if (connectionTimeout != null) {
            prop.setProperty("mail.smtp.connectiontimeout", connectionTimeout);
        }
        //we have the option of specifying SMTP message sending timeouts
        String timeout = getParameter("mail.smtp.timeout");
        if (timeout != null) {
            prop.setProperty("mail.smtp.timeout", timeout);
        }

        // This makes JavaMail call the Authenticator built in sendMessage, which reads the
        // credentials from the configuration at the time it is asked.
        prop.put("mail.smtp.auth", "true");

        // This stops JavaMail from splitting long MIME parameters, such as attachment file names,
        // into several numbered parameters.
        prop.put("mail.mime.splitlongparameters", "false");

        //enable TLS
        prop.put("mail.smtp.starttls.enable", "true");

        //use the SMTP port for the socket factory and the SSL Socket Factory class
        prop.put("mail.smtp.socketFactory.port", smtpport);
        // Both the SSL socket factory and STARTTLS are enabled on the same port. With fallback set
        // to true, JavaMail uses a plain socket if the SSL factory cannot connect.
        prop.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        prop.put("mail.smtp.socketFactory.fallback", "true");

        return prop;
    }

    /**
     * Sends a message to the destination.
     *
     * @param m
     * @param s
     * @param d
     * @return Unique id of message (Message ID for email messages)
     * @throws InvalidMessageDestinationException
     * @throws InvalidMessageSourceException
     * @throws CouldNotSendMessageException
     */
    public String sendMessage(Message m, MessageSource s, MessageDestination d) throws InvalidMessageDestinationException, CouldNotSendMessageException, InvalidMessageSourceException {
        // A single destination is wrapped so both overloads share one code path.
        return sendMessage(m, s, new MessageDestination[]{d});
    }


    /**
     * Sends a message to the destination.
     *
     * @param m
     * @param s
     * @param d
     * @return Unique id of message (Message ID for email messages)
     * @throws InvalidMessageDestinationException
     * @throws CouldNotSendMessageException
     */
    public String sendMessage(Message m, MessageSource s, MessageDestination[] d) throws InvalidMessageDestinationException, InvalidMessageSourceException, CouldNotSendMessageException {
        String asciiContentType = MessagingPreferenceUtil.getUnicodeEncodingString();
        String multibyteContentType = MessagingPreferenceUtil.getMultibyteEncodingString();
        javax.mail.Message.RecipientType recipientType = javax.mail.Message.RecipientType.TO;
        ConfigurationDO configDO = SfConfiguration.getConfiguration();

        // With BCC monitoring, recipients do not see each other. The visible To header then comes
        // from the reply-to address or a no-reply address instead.
        if (configDO.getEnableBccMonitoring()) {
            recipientType = javax.mail.Message.RecipientType.BCC;
        }

        List emailAddressList = getEmailAddressList(multibyteContentType, d);

        // Null, not a message id, is returned when there are no destinations or all of them are
        // blacklisted.
        if (emailAddressList.size() < 1) {
            return null;
        }

        InternetAddress[] emailArray = (InternetAddress[]) emailAddressList.toArray(new InternetAddress[]{});
        // The source must be an EmailSource; any other MessageSource fails here with a
        // ClassCastException.
        EmailSource source = (EmailSource) s;
        InternetAddress from = new InternetAddress();
        from.setAddress(source.getAddress());

        try {
            if (StringUtil.hasMultibyteCharacter(source.getName())) {
                // Multibyte display names are B-encoded as MIME encoded-words in the multibyte
                // charset.
                from.setPersonal(MimeUtility.encodeWord(source.getName(), multibyteContentType, "B"));
            } else {
                from.setPersonal(source.getName());
            }
        } catch (UnsupportedEncodingException e) {
            throw new InvalidMessageSourceException(s);
        }

        // A new Session is created for each send, so it always uses the current configuration
        // properties.
        final Session session = Session.getInstance(getConfigurationProperties(),
                new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(SfConfiguration.getConfiguration().getSmtpAuthUsername(), SfConfiguration.getConfiguration().getSmtpAuthPassword());
                    }
                }
        );

        List<Header> headers = new ArrayList<Header>();

        try {
            String replyto = m.getProperty("Reply-to");
            // This is kept so the To header can be removed later if the message's own top-level
            // body part already supplies one.
            Header toHeader = null;
            if (StringUtil.isEmpty(replyto)) {
                if (configDO.getEnableBccMonitoring()) {
                    headers.add(new Header("To", "no-reply@" + configDO.getServerName()));
                }
            } else {
                headers.add(new Header("Reply-to", replyto));
                if (configDO.getEnableBccMonitoring()) {
                    toHeader = new Header("To", replyto);
                    headers.add(toHeader);
                }
            }

            String replyCC = m.getProperty("Cc");
            if (!StringUtil.isEmpty(replyCC)) {
                headers.add(new Header("Cc", replyCC));
            }

            Address displayedToAddress = null;
            if (m instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) m;
                displayedToAddress = textMessage.getDisplayedToAddress();
            }

            Address[] recipients = null;
            if (displayedToAddress != null) {
                recipients = new Address[]{displayedToAddress};
            } else {
                recipients = emailArray;
            }

            // A failure to read the server name only costs this header; the send continues.
            try {
                String serverName = configDO.getServerName();
                if (!StringUtil.isEmpty(serverName)) {
                    headers.add(new Header("X-TeamForge-ServerName", serverName));
                }
            } catch (Throwable t) {
                // just log an exception! Everything else should still work
                smLogger.warn("Failed to add X-TeamForge-ServerName", t);
            }

            // Headers are collected in this order: custom, then user-defined, then default.
            // copyHeaders appends them in the same order.
            addCustomHeaders(headers, m);

            addUserDefinedHeaders(headers, configDO, m);

            addDefaultHeaders(headers);

            String title = null;
            try {
                // CR/LF are replaced before encoding so the subject cannot span several header
                // lines.
                title = StringUtil.replaceCRLF(m.getTitle());
                if (StringUtil.hasMultibyteCharacter(title)) {
                    title = MimeUtility.encodeWord(StringUtil.changeUnicode(title), multibyteContentType, "B");
                }
                // Trimming happens after encoding, so it applies to the encoded form when the
                // title is multibyte.
                if (!StringUtil.isEmpty(title)) {
                    title = title.trim();
                }
            } catch (UnsupportedEncodingException e) {
                throw new InvalidMessageSourceException(s);
            }

            String inReplyTo = m.getProperty("In-Reply-To");
            if (inReplyTo != null) {
                headers.add(new Header("In-Reply-To", inReplyTo));
            }

            String mimeType = m.getMimeType();
            String contentTransferEncoding;

            // Non-latin bodies use the configured multibyte charset and transfer encoding.
            // Latin bodies use the configured ascii charset; their transfer encoding is the multibyte one
            // for multipart/alternative messages and the text one otherwise.
            if (StringUtil.hasNonLatinCharacters(m.getBody())) {
                mimeType = mimeType + "; charset=" + multibyteContentType;
                contentTransferEncoding = MessagingPreferenceUtil.getContentTransferEncodingMultibyte();
            } else {
                mimeType = mimeType + "; charset=" + asciiContentType;
                String contentTypeHeader = m.getProperty("Content-Type");
                // Only an exact "multipart/alternative" value matches; a value with added
                // parameters takes the text transfer encoding.
                boolean isMultiPart = "multipart/alternative".equals(contentTypeHeader);
                if (isMultiPart) {
                    contentTransferEncoding = MessagingPreferenceUtil.getContentTransferEncodingMultibyte();
                } else {
                    contentTransferEncoding = MessagingPreferenceUtil.getContentTransferEncodingText();
                }
            }

            MimeMessage message = null;
            if (m instanceof GenericMessage) {
                GenericMessage genMessage = (GenericMessage) m;
                // Only the top-level body part is checked. If it already carries To, the
                // BCC-monitoring To header is dropped so the message does not get two.
                if (hasHeader(genMessage.getBodyParts(), "To")) {
                    headers.remove(toHeader);
                }
                message = EmailMimeMessage.createMessage(session, title, mimeType, contentTransferEncoding, headers, genMessage.getBodyParts());
                // From and recipients from the body parts win; they are set here only when the
                // parts did not provide them.
                if (message.getHeader("From", null) == null) {
                    message.setFrom(from);
                }
                if (message.getHeader("To", null) == null) {
                    message.setRecipients(recipientType, recipients);
                }
            } else {
                message = new MimeMessage(session);
                // Headers are added before the subject, From and recipients are set.
                copyHeaders(message, headers);
                message.setSubject(title);
                message.setFrom(from);
                message.setRecipients(recipientType, recipients);

                MimeAttachment[] attachments = m.getAttachments();

                if (attachments != null && attachments.length > 0) {
                    // Build a multipart where part 1 is the body and subsequent parts are attachments.
                    MimeMultipart multipart = new MimeMultipart();

                    MimeBodyPart mainBody = new MimeBodyPart();

                    mainBody.setContent(StringUtil.changeUnicode(m.getBody()), mimeType);

                    // apply the transfer encoding for the message
                    mainBody.setHeader("Content-Transfer-Encoding", contentTransferEncoding);
                    mainBody.setDisposition("inline");
                    multipart.addBodyPart(mainBody);

                    for (int i = 0; i < attachments.length; i++) {
                        MimeAttachment attachment = attachments[i];
                        MimeBodyPart bodyPart = new MimeBodyPart();
                        bodyPart.setDataHandler(new DataHandler(new MimeAttachmentDataSource(attachment)));
                        // Short file names use setFileName, other ones get a folded Content-Disposition header
                        if (attachment.getFilename() != null && attachment.getFilename().length() < 60) {
                            bodyPart.setFileName(attachment.getFilename());
                            bodyPart.setDisposition("attachment");
                        } else {
                            // The parameter is folded onto a second header line. quoteFilename
                            // keeps the quoted value on that line and escapes quotes and
                            // backslashes.
                            bodyPart.addHeader("Content-Disposition", "attachment; \r\n " + "filename=\"" + quoteFilename(attachment.getFilename()) + "\"");
                        }
                        multipart.addBodyPart(bodyPart);
                    }
                    message.setContent(multipart);
                }
                // Add the Mime type to the body to ensure UTF encoded output works.
                else {
                    message.setContent(StringUtil.changeUnicode(m.getBody()), mimeType);
                    // apply the transfer encoding for the message
                    message.setHeader("Content-Transfer-Encoding", contentTransferEncoding);
                }
            }

            // Envelope recipients are always emailArray, whatever the To, Cc or BCC headers
            // contain.
            send(message, emailArray);

            // The Message-ID is available here because Transport.send saves the changes to the
            // message, which assigns an ID.
            return message.getMessageID();

        } catch (MessagingException e) {
            // The destinations are joined with spaces for the error report.
            String destStr = Arrays.asList(emailArray).stream()
                    .map(a -> a.getAddress().toString()).collect(Collectors.joining(" "));
            throw new CouldNotSendMessageException(e, m, s, destStr);
        }
    }

    /**
     * Prepares a file name for use inside a quoted Content-Disposition parameter:
     * line breaks become spaces, backslashes and double quotes are escaped.
     */
    private static String quoteFilename(String filename) {
        if (filename == null) {
            return null;
        }
        // Backslashes are escaped before quotes, so the backslash added before a quote is not
        // doubled. For example, a"b\c becomes a\"b\\c, and a CRLF becomes one space.
        return filename.replaceAll("[\\r\\n]+", " ").replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private boolean hasHeader(List<EmailBodyPart> bodyParts, String headerName) {
        // get the top level message
        EmailBodyPart root = null;
        // The first part for which isChildOf(null) holds is treated as the root; later such parts
        // are ignored.
        for (EmailBodyPart part : bodyParts) {
            if (part.isChildOf(null)) {
                root = part;
                break;
            }
        }

        if (root == null) {
            return false;
        }

        Iterator i = root.getHeaders().iterator();

        while (i.hasNext()) {
            Header h = (Header) i.next();
            // Header names are compared case-sensitively, so "to" does not match "To".
            if (h.getName().equals(headerName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns a list of validated emails for the current message
     */
    private List getEmailAddressList(String multibyteContentType, MessageDestination[] d) throws InvalidMessageDestinationException {
        List<InternetAddress> emailAddressList = new ArrayList<InternetAddress>();

        for (int i = 0; i < d.length; i++) {
            // Every destination must be an EmailDestination; any other type fails with a
            // ClassCastException.
            EmailDestination emailDest = (EmailDestination) d[i];

            // Do not send email if blacklisted
            if (isDestinationBlacklisted(emailDest)) {
                continue;
            }

            try {
                InternetAddress address = new InternetAddress();
                address.setAddress(emailDest.getAddress());
                // With no name, only the bare address is used.
                if (emailDest.getName() != null) {
                    if (StringUtil.hasMultibyteCharacter(emailDest.getName())) {
                        address.setPersonal(MimeUtility.encodeWord(emailDest.getName(), multibyteContentType, "B"));
                    } else {
                        address.setPersonal(emailDest.getName());
                    }
                }
                emailAddressList.add(address);
            } catch (UnsupportedEncodingException e) {
                throw new InvalidMessageDestinationException(e.getMessage(), emailDest);
            }
        }
        return emailAddressList;
    }

    private void addCustomHeaders(List<Header> headers, Message m) throws MessagingException {
        //add x-custom-headers
        for (int i = 0; i < MessagingConstants.HEADER_X_CUSTOM_LIST.length; i++) {
            String name = MessagingConstants.HEADER_X_CUSTOM_LIST[i];
            String value = m.getProperty(name);
            if (!StringUtil.isEmpty(value)) {
                // CR/LF are replaced in custom header values so each value stays on one header
                // line. Empty values are skipped.
                headers.add(new Header(name, StringUtil.replaceCRLF(value)));
            }
        }

        String precedence = m.getProperty("Precedence");
        if (precedence != null) {
            headers.add(new Header("Precedence", precedence));
        }
    }

    public void addUserDefinedHeaders(List<Header> headers, ConfigurationDO configDO, Message m) throws MessagingException {
        String discussionAddHeaders = configDO.getDiscussionAddHeaders();
        // The configured list applies only to messages that carry a "UDH" property.
        if (!StringUtil.isEmpty(discussionAddHeaders) && (m.getProperty("UDH") != null)) {
            String[] allAddHeader = discussionAddHeaders.split(",");
            for (int i = 0; i < allAddHeader.length; i++) {
                // Only the text before the first colon of each comma-separated entry is the header
                // name. For example, "X-A:x,X-B" yields the names X-A and X-B.
                String headerName = allAddHeader[i].split(":")[0];
                String headerValue = m.getProperty(headerName);
                headers.add(new Header(headerName, StringUtil.replaceCRLF(headerValue)));
            }
        }
    }

    private void addDefaultHeaders(List<Header> headers) throws MessagingException {
        if (SfConfiguration.getConfiguration().getUseStaticSenderEmail()) {
            // This header is added even if the message already set its own Precedence, so both
            // values are kept.
            headers.add(new Header("Precedence", "bulk"));
            headers.add(new Header("Auto-Submitted", "auto-generated"));
        }
    }

    /**
     * Adds the headers to the message one by one, without replacing headers already in place.
     */
    private void copyHeaders(MimeMessage message, List<Header> headers) throws MessagingException {
        for (Header h : headers) {
            // addHeader appends rather than replaces, so duplicate names in the list all reach the
            // message.
            message.addHeader(h.getName(), h.getValue());
        }
    }

    /**
     * Send the message: Call <code>Transport.send</code> statically after doing debug logging
     * as necessary.
     *
     * @param message   message to be sent, ready to go
     * @param addresses addresses to send the message to
     * @throws MessagingException on failure
     */
    protected void send(MimeMessage message, InternetAddress[] addresses) throws MessagingException {
        if (smLogger.isDebugEnabled()) {
            try {
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                // The whole message is serialized only when debug logging is enabled.
                message.writeTo(outStream);
                Object content = message.getContent();
                int attachmentCount = 0;
                if (content instanceof MimeMultipart) {
                    MimeMultipart multipart = (MimeMultipart) content;
                    // Part one of a multipart is the body, so the remaining parts are counted as
                    // attachments.
                    attachmentCount = multipart.getCount() - 1;
                }
                if (smLogger.isDebugEnabled()) {
                    String addressList = Arrays.asList(message.getFrom()).stream()
                            .map(a -> a.toString()).collect(Collectors.joining(", "));
                    smLogger.debug("[Sending Email] From: " + addressList +
                            ", Subject: " + message.getSubject() + ", No.of.Attachments: " + attachmentCount);
                    smLogger.debug("sending via javamail: " + outStream);
                }

            } catch (IOException e) {
                smLogger.error("IoException while logging message in debugging code - ignoring", e);
            }
        }
        // hand a copy of the message to the development transport when enabled
        if (DevEmailTransport.isWhenNoDebugKeepMessagesEnabled()) {
            // The development transport receives the message in addition to the real send, not
            // instead of it.
            DevEmailTransport.sendMessage(message, addresses);
        }

        // The given addresses override any recipients set on the message.
        Transport.send(message, addresses);
    }


    /**
     * @return {@link com.jalvinex.sf.server.services.messaging.EmailDestination} for the specific user
     */
    public MessageDestination createUserDestination(String username) {
        UserService userService = ServiceUtil.getUserService();
        EmailDestination result = null;
        try {
            // An unknown user is turned into an unchecked SfSystemException.
            User user = userService.getUserPOJOUsingCache(username, new UserSessionKey[0]);
            result = new EmailDestination(user.getFullName(), user.getEmail());

        } catch (InvalidUsernameException e) {
            throw new SfSystemException(e);
        }
        return result;

    }

    /**
     * @return {@link com.jalvinex.sf.server.services.messaging.EmailDestination} for the given email address
     */
    public MessageDestination createGuestDestination(String email) {

        // The email address is used as both the display name and the address.
        return new EmailDestination(email, email);

    }

    /**
     * @see com.jalvinex.sf.server.services.messaging.MessageTransport
     */
    public MessageSource createUserSource(String username) {

        MessageSource result = null;

        // If username is one of the built-in accounts, use system source.
        if ("nobody".equals(username) || "system".equals(username) || "guest".equals(username) || "scmviewer".equals(username) || "scmadmin".equals(username)) {
            result = createSystemSource();
        } else {
            UserService userService = ServiceUtil.getUserService();
            try {
                User user = userService.getUserPOJOUsingCache(username, new UserSessionKey[0]);
                result = new EmailSource(user.getFullName(), user.getEmail());

            } catch (InvalidUsernameException e) {
                throw new SfSystemException(e);
            }
        }
        return result;
    }

    /**
     * Creates a <code>MessageSource</code> for a system message
     */
    public MessageSource createSystemSource() {
        ConfigurationDO configDO = SfConfiguration.getConfiguration();
        return new EmailSource(configDO.getSystemEmailName(), configDO.getSystemEmail());
    }

    /**
     * @see com.jalvinex.sf.server.services.messaging.MessageTransport
     */
    public MessageSource createSource(String username, ProjectKey projectKey, String application) {
        // A null username means a system message.
        return (username == null) ? createSystemSource() : createUserSource(username);
    }

    /**
     * Retrieves the name of the transport
     */
    public String getTransportName() {
        return TRANSPORT_NAME;
    }
}
