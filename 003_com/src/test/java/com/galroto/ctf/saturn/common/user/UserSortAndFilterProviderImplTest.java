package com.galroto.ctf.saturn.common.user;

import static com.jalvinex.sf.server.services.TestServices.inject;
import static org.junit.Assert.assertEquals;

import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.filter.Filter;
import com.galroto.ctf.common.pagination.PaginationDetail;
import com.galroto.ctf.common.pagination.SortAndFilter;
import com.galroto.ctf.common.server.user.domain.User;
import com.galroto.ctf.user.service.UserService;
import com.jalvinex.sf.common.util.LicenseType;
import com.jalvinex.sf.server.services.TestServices;
import com.jalvinex.sf.server.services.user.UserList;
import com.jalvinex.sf.server.services.user.UserRow;
import com.jalvinex.sf.server.types.UserSessionKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class UserSortAndFilterProviderImplTest {

    static User user(String username) {
        User user = new User();
        user.setUsername(username);
        user.setFullName(username.toUpperCase());
        // Every user holds SCM and ALM_PRO; Set.of has no fixed iteration order, so the
        // "ALM_PRO,SCM" asserted below must come from the converter.
        user.setUserLicenses(Set.of(LicenseType.SCM, LicenseType.ALM_PRO));
        return user;
    }

    /** A user service holding these users, loading them two a page, with NOT_EQUALS filters. */
    static UserService users(String... usernames) {
        return TestServices.register(UserService.class, (method, args) -> {
            PaginationDetail<Field, User> detail = (PaginationDetail<Field, User>) args[0];
            List<User> passing = new ArrayList<>();
            for (String username : usernames) {
                boolean pass = true;
                for (Filter<Field> filter : detail.getFilters()) {
                    // A user passes only if no filter's value equals its username.
                    pass &= !filter.getValue().equals(username);
                }
                if (pass) {
                    passing.add(user(username));
                }
            }
            if (method.equals("count")) {
                return passing.size();
            }
            // A page starts at index 2 times the page number, and Math.min keeps both ends within
            // the list, so a page past the end comes back empty.
            int from = Math.min(passing.size(), 2 * detail.getCurrentPageNumber());
            return passing.subList(from, Math.min(passing.size(), from + 2));
        });
    }

    @Test
    public void theServersOwnUsersAreLeftOutAndTheRestListed() throws Exception {
        UserSortAndFilterProviderImpl provider = inject(new UserSortAndFilterProviderImpl(), "userService",
                users("admin", "nobody", "ann", "guest", "scmadmin", "bob", "system", "cid", "scmviewer"));

        UserList<UserRow> all = new UserFilterDataConverter().populateList((SortAndFilter) provider.findAll(new UserSessionKey("session1")), 10);
        List<String> usernames = new ArrayList<>();
        all.forEach(row -> usernames.add(row.getUsername()));
        // Of the nine users, nobody, guest, scmadmin, system and scmviewer are left out, so admin,
        // ann, bob and cid remain in the service's order.
        assertEquals(List.of("admin", "ann", "bob", "cid"), usernames);
        assertEquals("ANN", all.get(1).getFullName());
        assertEquals("ALM_PRO,SCM", all.get(1).getLicenseType());
        // With a size argument of 2, populateList returns two rows even though four users pass.
        assertEquals(2, new UserFilterDataConverter().populateList((SortAndFilter) provider.findAll(new UserSessionKey("session1")), 2).size());
    }
}
