/*
 * Checks that JPAUserRequest works as a view over a UserRequestDO. Its getters turn the object's
 * RequestKey, Locale and TimeZone into strings, and its setters parse strings and write the
 * results back into that same object.
 */
package com.galroto.ctf.server.requestapproval.jpa;

import static org.junit.Assert.assertEquals;

import com.jalvinex.sf.server.services.user.UserRequestDO;
import com.jalvinex.sf.server.types.RequestKey;
import com.jalvinex.sf.server.types.UserType;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class JPAUserRequestTest {

    @Test
    public void aUserRequestReadsAndWritesItsDataObject() {
        UserRequestDO data = new UserRequestDO();
        data.setId(new RequestKey("req1001"));
        data.setUsername("jdoe");
        data.setLocale(Locale.FRANCE);
        data.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
        data.setIsRestrictedUser(true);
        JPAUserRequest request = new JPAUserRequest(data);

        assertEquals("req1001", request.getId());
        assertEquals("jdoe", request.getUsername());
        // Locale.FRANCE is read back in its toString form, where language and country are joined
        // by an underscore, giving "fr_FR".
        assertEquals("fr_FR", request.getLocale());
        assertEquals("Europe/Paris", request.getTimeZone());
        assertEquals(true, request.getIsRestrictedUser());

        request.setLocale("de_DE");
        request.setTimeZone("Asia/Tokyo");
        request.setId("req1002");
        request.setType(UserType.getType());
        // The setters change the wrapped object itself, so the new values show through data.
        // "de_DE" is parsed back to Locale.GERMANY, and "req1002" becomes an equal RequestKey.
        assertEquals(Locale.GERMANY, data.getLocale());
        assertEquals(TimeZone.getTimeZone("Asia/Tokyo"), data.getTimeZone());
        assertEquals(new RequestKey("req1002"), data.getId());
        assertEquals(UserType.getType(), data.getType());
    }
}
