/*
 * Buffers text written to it and, on close, sends the whole buffer as the body of one plain-text
 * email. close builds a Session and MimeMessage from the properties, then fills headers,
 * recipients, subject and body before Transport.send; getMessage must run first because the other
 * setters use the message field it assigns. Any failure is rethrown as an unchecked
 * RuntimeException.
 */
package net.lanmeno.util;

import java.io.CharArrayWriter;
import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MailWriter extends CharArrayWriter {

    Properties props;
    MimeMessage message;

    public MailWriter(Properties props) {
	this.props = props;
    }

    public Properties properties() {
	return props;
    }

    /**
     * Sends on every call and never clears the buffer, so closing twice sends the accumulated text
     * again.
     */
    @Override
    public void close() {
	try {
	    getMessage();
	    setHeaders();
	    setTo();
	    setCc();
	    setSubject();
	    setText();
	    Transport.send(message);
	} catch (Exception e) {
	    throw new RuntimeException("sendmail", e);
	}
    }

    void getMessage() {
	// The same properties also configure the mail Session itself.
	Session session = Session.getInstance(props, authenticator());
	message = new MimeMessage(session);
    }

    Authenticator authenticator() {
	// Authentication is used only when mail.username is present, and mail.password may then be
	// null if unset; otherwise the Session gets a null authenticator.
	if (props.containsKey("mail.username")) {
	    return authenticator(props.getProperty("mail.username"),
		    props.getProperty("mail.password"));
	}

	return null;
    }

    Authenticator authenticator(final String user, final String pass) {
	return new javax.mail.Authenticator() {
	    String username = user;
	    String password = pass;

	    protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	    }
	};
    }

    void setTo() throws AddressException, MessagingException {
	String to = props.getProperty("mail.to", "root@localhost");
	// Parses a comma-separated address list without strict syntax checks.
	message.setRecipients(Message.RecipientType.TO, InternetAddress
		.parse(to, false));
    }

    void setCc() throws AddressException, MessagingException {
	String cc = props.getProperty("mail.cc", "");
	if (!cc.isEmpty())
	    message.setRecipients(Message.RecipientType.CC, InternetAddress
		    .parse(cc, false));
    }

    void setSubject() throws MessagingException {
	message.setSubject(props.getProperty("mail.subject", "audit report"));
    }

    void setText() throws MessagingException {
	// Takes everything written so far as the message body.
	String text = super.toString();
	message.setText(text);
    }

    void setHeaders() throws MessagingException {
	message.setHeader("X-Mailer", getClass().getName());
	message.setSentDate(new Date());
    }
}
