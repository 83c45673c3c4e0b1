/*
 * Writes each message as a .eml file into the folder named by the dev.email.dir system property,
 * which is read again on every call.
 */
package com.jalvinex.sf.server.apps.sfmain.messaging;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

/**
 * For development: with the system property dev.email.dir set, every mail sent is also kept as a
 * .eml file in that folder.
 */
class DevEmailTransport {

    static boolean isWhenNoDebugKeepMessagesEnabled() {
        return System.getProperty("dev.email.dir") != null;
    }

    /**
     * Call only when isWhenNoDebugKeepMessagesEnabled is true. With the property unset, Paths.get
     * receives null and throws.
     */
    static void sendMessage(MimeMessage message, Address[] addresses) throws MessagingException {
        Path file = Paths.get(System.getProperty("dev.email.dir"), System.nanoTime() + ".eml");
        try (OutputStream out = new FileOutputStream(file.toFile())) {
            message.writeTo(out);
        } catch (IOException e) {
            // A missing folder or a write error surfaces as MessagingException, with the
            // IOException kept as its cause.
            throw new MessagingException("cannot keep the mail in " + file, e);
        }
    }
}
