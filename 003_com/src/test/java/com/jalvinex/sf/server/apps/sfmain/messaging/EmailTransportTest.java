/*
 * Sends mail through EmailTransport to an in-process SMTP server, then parses what arrives to
 * check headers, body and attachments. EmailTransport reads host, port, server name and SMTP login
 * from the shared configuration object. The test sets these first and changes them between sends,
 * which shows that each send reads the current values. The second test checks the fallback
 * encodings in MessagingPreferenceUtil.
 */
package com.jalvinex.sf.server.apps.sfmain.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.galroto.ctf.common.server.messaging.MimeAttachment;
import com.jalvinex.sf.common.configuration.SfConfiguration;
import com.jalvinex.sf.server.services.configuration.ConfigurationDO;
import com.jalvinex.sf.server.services.messaging.CouldNotSendMessageException;
import com.jalvinex.sf.server.services.messaging.EmailDestination;
import com.jalvinex.sf.server.services.messaging.EmailSource;
import com.jalvinex.sf.server.services.messaging.TextMessage;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.ContentDisposition;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Test;
import org.subethamail.smtp.auth.EasyAuthenticationHandlerFactory;
import org.subethamail.smtp.auth.LoginFailedException;
import org.subethamail.smtp.server.SMTPServer;

public class EmailTransportTest {

    @Test
    public void messageWithAttachmentIsSentOverSmtp() throws Exception {
        List<byte[]> received = new ArrayList<>();
        List<String> logins = new ArrayList<>();
        // Port 0 lets the server pick a free port, which is read back with getPortAllocated. The
        // login handler accepts only the configured password and records each username it accepts.
        // Every delivered message is kept as raw bytes.
        SMTPServer smtp = SMTPServer.port(0).hostName("localhost")
                .authenticationHandlerFactory(new EasyAuthenticationHandlerFactory((user, password, context) -> {
                    if (!"relay-password".equals(password)) {
                        throw new LoginFailedException();
                    }
                    logins.add(user);
                }))
                .messageHandler((context, from, to, data) -> received.add(data)).build();
        smtp.start();
        try {
            ConfigurationDO config = SfConfiguration.getConfiguration();
            config.setMTAHost("localhost");
            config.setSmtpPort(smtp.getPortAllocated());
            config.setServerName("teamforge.example.com");
            config.setSmtpAuthUsername("relay");
            config.setSmtpAuthPassword("relay-password");
            // The long name is used for the third part. Its filename is read back from the
            // Content-Disposition header to check that the name arrives whole.
            String longName = "nightly-build-report-for-the-release-candidate-of-version-2.txt";
            TextMessage message = new TextMessage("Build report", "All 12 tests passed.", Map.of("Cc", "lead@example.com"),
                    new MimeAttachment[] { new MimeAttachment("report.txt", "text/plain", "passed: 12".getBytes()),
                            new MimeAttachment(longName, "text/plain", "passed: 12".getBytes()) });

            String id = new EmailTransport().sendMessage(message, new EmailSource("Build bot", "bot@example.com"),
                    new EmailDestination("Ann Smith", "asmith@example.com"));

            // One login with the configured username and one received message show that the mail
            // went through authenticated SMTP.
            assertEquals(List.of("relay"), logins);
            assertEquals(1, received.size());
            MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(received.get(0)));
            // The value returned by sendMessage is the Message-ID header of the delivered mail.
            assertEquals(id, mail.getMessageID());
            assertEquals("Build report", mail.getSubject());
            assertEquals("Build bot <bot@example.com>", mail.getFrom()[0].toString());
            // Both the extra headers from the message's map and the configured server name reach
            // the mail as headers.
            assertEquals("lead@example.com", mail.getHeader("Cc", null));
            assertEquals("teamforge.example.com", mail.getHeader("X-TeamForge-ServerName", null));
            // The content is multipart: the text body comes first, then each attachment in the
            // order given.
            MimeMultipart parts = (MimeMultipart) mail.getContent();
            assertEquals("All 12 tests passed.", parts.getBodyPart(0).getContent());
            assertEquals("report.txt", parts.getBodyPart(1).getFileName());
            // The attachment's content type gains a us-ascii charset and its name as parameters.
            assertEquals("text/plain; charset=us-ascii; name=report.txt", parts.getBodyPart(1).getContentType());
            assertEquals("passed: 12", parts.getBodyPart(1).getContent());
            assertEquals(longName, new ContentDisposition(parts.getBodyPart(2).getHeader("Content-Disposition")[0]).getParameter("filename"));

            // A blank recipient address makes sendMessage return null without sending. A wrong
            // password makes it throw CouldNotSendMessageException. Neither adds a message, so the
            // count stays at one.
            assertNull(new EmailTransport().sendMessage(message, new EmailSource("Build bot", "bot@example.com"), new EmailDestination("Nobody", " ")));
            config.setSmtpAuthPassword("wrong");
            assertThrows(CouldNotSendMessageException.class, () -> new EmailTransport().sendMessage(message,
                    new EmailSource("Build bot", "bot@example.com"), new EmailDestination("Ann Smith", "asmith@example.com")));
            assertEquals(1, received.size());

            // a port changed in the configuration is used by the next mail
            List<byte[]> atNewPort = new ArrayList<>();
            // The second server reuses the first one's authentication handler, so the same
            // password check applies there.
            SMTPServer other = SMTPServer.port(0).hostName("localhost").authenticationHandlerFactory(smtp.getAuthenticationHandlerFactory().get())
                    .messageHandler((context, from, to, data) -> atNewPort.add(data)).build();
            other.start();
            try {
                config.setSmtpAuthPassword("relay-password");
                // Only the port changes before this send, so delivery at the new server shows that
                // the port is read on each send.
                config.setSmtpPort(other.getPortAllocated());
                new EmailTransport().sendMessage(message, new EmailSource("Build bot", "bot@example.com"), new EmailDestination("Ann Smith", "asmith@example.com"));
                assertEquals(1, atNewPort.size());
            } finally {
                other.stop();
            }
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void unsupportedEncodingsFallBackToTheDefaults() {
        // The encodings are read from the configuration on each call. An unknown charset gives
        // utf-8 and an unsupported transfer encoding gives 7bit, while valid values come back as
        // they were set.
        ConfigurationDO config = SfConfiguration.getConfiguration();
        config.setMailCharacterEncodingMultibyte("no-such-charset");
        config.setMailTransferEncodingAscii("uuencode");
        assertEquals("utf-8", MessagingPreferenceUtil.getMultibyteEncodingString());
        assertEquals("7bit", MessagingPreferenceUtil.getContentTransferEncodingText());
        config.setMailCharacterEncodingMultibyte("iso-2022-jp");
        config.setMailTransferEncodingAscii("quoted-printable");
        assertEquals("iso-2022-jp", MessagingPreferenceUtil.getMultibyteEncodingString());
        assertEquals("quoted-printable", MessagingPreferenceUtil.getContentTransferEncodingText());
    }
}
