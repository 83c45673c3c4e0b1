/*
 * Starts a local SMTP server on a free port, writes two lines to a MailWriter configured from
 * mail.* properties, and checks that exactly one message arrives on close. The server's handler
 * keeps the raw bytes, which are parsed back as a MIME message to check its subject, recipients
 * and body.
 */
package net.lanmeno.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.subethamail.smtp.server.SMTPServer;

public class MailWriterTest {

    @Test
    public void whatIsWrittenIsSentAsOneMailOnClose() throws Exception {
        List<byte[]> received = new ArrayList<>();
        // Port 0 lets the system pick a free port; getPortAllocated reads the actual one after
        // start.
        SMTPServer smtp = SMTPServer.port(0).hostName("localhost")
                .messageHandler((context, from, to, data) -> received.add(data)).build();
        smtp.start();
        try {
            Properties props = new Properties();
            props.setProperty("mail.smtp.host", "localhost");
            props.setProperty("mail.smtp.port", String.valueOf(smtp.getPortAllocated()));
            props.setProperty("mail.from", "sync@example.com");
            // The comma-separated list yields two TO recipients.
            props.setProperty("mail.to", "admin@example.com, ops@example.com");
            props.setProperty("mail.cc", "audit@example.com");
            props.setProperty("mail.subject", "LDAP sync report");
            MailWriter writer = new MailWriter(props);
            writer.write("3 users added\n");
            writer.write("1 user disabled\n");
            // Writing sends nothing; both lines go into the single mail sent on close.
            writer.close();

            assertEquals(1, received.size());
            MimeMessage mail = new MimeMessage(Session.getInstance(props), new ByteArrayInputStream(received.get(0)));
            assertEquals("LDAP sync report", mail.getSubject());
            assertEquals(2, mail.getRecipients(Message.RecipientType.TO).length);
            assertEquals("audit@example.com", mail.getRecipients(Message.RecipientType.CC)[0].toString());
            // Line endings arrive as CRLF, the form SMTP carries.
            assertEquals("3 users added\r\n1 user disabled\r\n", mail.getContent());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server listening.
            smtp.stop();
        }
    }
}
