/*
 * Checks CoreUtil's name rule, its project-title check and its merging of user lists. The title
 * check reaches CoreService through the JNDI context from TestServices, so the test registers a
 * handler for that service before calling it.
 */
package com.jalvinex.sf.server.apps.sfmain.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galroto.ctf.common.exceptions.ObjectAlreadyExistsException;
import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.server.services.TestServices;
import com.jalvinex.sf.server.services.user.UserList;
import com.jalvinex.sf.server.services.user.UserRow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CoreUtilTest {

    /**
     * Builds rows that carry only a username, which is all the merge needs here; the test compares
     * results by username alone.
     */
    static UserList<UserRow> users(String... usernames) {
        UserList<UserRow> list = new UserList<>();
        for (String username : usernames) {
            UserRow row = new UserRow();
            row.setUsername(username);
            list.add(row);
        }
        return list;
    }

    @Test
    public void namesAndTitlesAreChecked() {
        // A leading digit, a dot and a capital letter each make a name invalid. Hyphens,
        // underscores and digits after the first character are accepted.
        assertTrue(CoreUtil.isNameValid("alpha-2_b"));
        assertFalse(CoreUtil.isNameValid("2alpha"));
        assertFalse(CoreUtil.isNameValid("alpha.beta"));
        assertFalse(CoreUtil.isNameValid("Alpha"));

        TestServices.register(CoreService.class, (method, args) -> {
            // The handler looks only at the second argument and throws for "Taken".
            // projectTitleAvailable then returns false instead of passing the exception on.
            if ("Taken".equals(args[1])) {
                throw new ObjectAlreadyExistsException("project Taken exists");
            }
            return null;
        });
        assertTrue(CoreUtil.projectTitleAvailable("Fresh"));
        assertFalse(CoreUtil.projectTitleAvailable("Taken"));
    }

    @Test
    public void userListsAreMergedWithoutRepeatingAUser() {
        List<String> merged = new ArrayList<>();
        for (UserRow row : CoreUtil.mergeUserList(users("ann", "bob"), users("bob", "cid"))) {
            merged.add(row.getUsername());
        }
        // "bob" is in both lists but appears once, and the first list's order comes first.
        assertEquals(List.of("ann", "bob", "cid"), merged);
    }
}
