/*
 * Tests helpers of EmailIntegrationListener, which handles incoming mail. They cover picking the
 * user a mail acts for, clearing that user from the thread, storing attachments, and checking the
 * shared secret on SOAP calls. Every service the listener calls is a proxy registered in
 * TestServices.
 */
package com.jalvinex.sf.server.services.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.galroto.ctf.access.service.AccessControlService;
import com.galroto.ctf.access.service.AccessControlServiceStandIn;
import com.galroto.ctf.authentication.service.AuthenticationService;
import com.galroto.ctf.common.server.user.domain.User;
import com.galroto.ctf.core.service.CoreService;
import com.galroto.ctf.filestorage.service.FileStorageService;
import com.galroto.ctf.user.service.UserService;
import com.jalvinex.sf.common.access.rbac.Operation;
import com.jalvinex.sf.common.configuration.SfConfiguration;
import com.jalvinex.sf.common.filestorage.RawFileStorage;
import com.jalvinex.sf.server.services.TestServices;
import com.jalvinex.sf.server.services.filestorage.StoredFileDO;
import com.jalvinex.sf.server.types.GuidKey;
import com.jalvinex.sf.server.types.ProjectPath;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.axis.AxisFault;
import org.junit.Test;

public class EmailIntegrationListenerTest {
    /**
     * The empty body gives a usable instance without overriding anything.
     */
    static final EmailIntegrationListener LISTENER = new EmailIntegrationListener() {
    };

    static User user(String username) {
        User user = new User();
        user.setUsername(username);
        return user;
    }

    @Test
    public void theFirstUserOfTheSenderWithPermissionActsForTheMail() {
        // Mail from the shared address maps to two users, in order. Any other address maps to
        // null, and getNobodyUser supplies the fallback user.
        TestServices.register(UserService.class, (method, args) -> method.equals("getNobodyUser") ? user("nobody")
                : "shared@example.com".equals(args[0]) ? new java.util.ArrayList<>(List.of(user("ann"), user("bob"))) : null);
        AccessControlService standIn = new AccessControlServiceStandIn();
        // Only the second user and the fallback user hold the permission.
        TestServices.register(AccessControlService.class, (method, args) -> method.equals("hasPermission")
                ? List.of("bob", "nobody").contains(args[0]) : standIn.hasRequiredLicense(Set.of()));
        Operation post = new Operation("discussion.post");

        // The first user lacks the permission and is skipped, so the second one acts. A sender
        // with no users falls back to the nobody user.
        assertEquals("bob", LISTENER.getUsernameWithPermission("shared@example.com", new ProjectPath("projects.alpha"), post, null));
        assertEquals("nobody", LISTENER.getUsernameWithPermission("stranger@example.com", new ProjectPath("projects.alpha"), post, null));
    }

    @Test
    public void theMailsUserIsClearedFromThePooledThread() {
        List<Object> calls = new java.util.ArrayList<>();
        // Both handlers record into one list, so the order of the calls across the two services
        // can be checked.
        TestServices.register(AuthenticationService.class, (method, args) -> calls.add(method + "(" + args[0] + ")"));
        TestServices.register(CoreService.class, (method, args) -> calls.add(method));
        LISTENER.clearUserContext();
        // The transaction context is cleared first, and only then is the current user set to null.
        assertEquals(List.of("clearTransactionContext", "setCurrentUserPOJO(null)"), calls);
    }

    @Test
    public void attachmentsAreStoredAndProhibitedNamesIgnored() throws Exception {
        // Each stored file is keyed by the bytes available in its stream, so the key shows the
        // size that was passed in: "abc" gives file3.
        RawFileStorage storage = in -> new GuidKey("file" + in.available());
        TestServices.register(FileStorageService.class, (method, args) -> storage);
        Set<String> ignored = new HashSet<>();
        // Each attachment is an array of name, content type and bytes. The path-like name is
        // skipped and recorded in ignored, and the missing name becomes "No name".
        StoredFileDO[] stored = LISTENER.processAttachments(List.of(new Object[] { "log.txt", "text/plain; charset=utf-8", "abc".getBytes() },
                new Object[] { "../secret", "text/plain", "x".getBytes() }, new Object[] { null, "image/png", new byte[5] }), ignored);

        assertEquals(2, stored.length);
        // Parameters after the semicolon are dropped from the stored MIME type.
        assertEquals("text/plain", stored[0].getMimeType());
        assertEquals(new GuidKey("file3"), stored[0].getRawFileId());
        assertEquals("No name", stored[1].getFileName());
        assertEquals(5, stored[1].getFileSize());
        assertEquals(Set.of("../secret"), ignored);
    }

    @Test
    public void soapCallsNeedTheSharedSecret() throws Exception {
        // The key must equal the configured value. With no secret configured, a null key is still
        // refused.
        SfConfiguration.getConfiguration().setSoapSharedSecret("s3cret");
        EmailIntegrationListener.validateSoapSharedSecretKey("s3cret");
        assertThrows(AxisFault.class, () -> EmailIntegrationListener.validateSoapSharedSecretKey("guess"));
        SfConfiguration.getConfiguration().setSoapSharedSecret(null);
        assertThrows(AxisFault.class, () -> EmailIntegrationListener.validateSoapSharedSecretKey(null));
        assertNull(LISTENER.getSystemId());
    }
}
