package controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import etc.TeamForge;

import org.junit.Test;

public class AuthFilterTest {

    @Test
    public void productionModeLogsInWithTheRequestTokenAndRemembersIt() throws Exception {
        AddOnServer addOn = new AddOnServer();
        try {
            assertEquals(403, addOn.get("/").statusCode());
            assertEquals(200, addOn.get("/?sfUsername=admin&sfLoginToken=token").statusCode());
            assertEquals(200, addOn.get("/read/profiles").statusCode());
        } finally {
            addOn.shutdown();
        }
    }

    @Test
    public void otherModesLogInWithTheConfiguredAccount() throws Exception {
        System.setProperty("mode", "test");
        AddOnServer addOn = new AddOnServer();
        try {
            assertEquals(200, addOn.get("/").statusCode());
            assertNotNull(addOn.server.getInjector().getInstance(TeamForge.class).getSessionId());
        } finally {
            System.clearProperty("mode");
            addOn.shutdown();
        }
    }
}
