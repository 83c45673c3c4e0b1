/*
 * Supplies the sort-and-filter source for user lists, registered under the "Users" type. findAll
 * wraps the user service in a loader that remembers the caller's session key. It returns a
 * SortAndFilter that excludes five built-in account names. Paging code then calls the loader's
 * count and loadNextBatch, and each call goes to the user service with that same session key.
 */
package com.galroto.ctf.saturn.common.user;

import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.field.UserField;
import com.galroto.ctf.common.filter.SortAndFilterImpl;
import com.galroto.ctf.common.filter.StringFilterOperator;
import com.galroto.ctf.common.pagination.PaginatedDomainDataLoader;
import com.galroto.ctf.common.pagination.PaginationDetail;
import com.galroto.ctf.common.pagination.SortAndFilter;
import com.galroto.ctf.common.pagination.SortAndFilterType;
import com.galroto.ctf.common.server.user.domain.User;
import com.galroto.ctf.saturn.common.SortAndFilterProvider;
import com.galroto.ctf.user.service.UserService;
import com.jalvinex.sf.server.types.UserSessionKey;

import javax.enterprise.context.Dependent;
import javax.inject.Inject;

@Dependent
@SortAndFilterType("Users")
public class UserSortAndFilterProviderImpl implements SortAndFilterProvider<Field,User> {

    @Inject
    UserService userService;

    @Override
    public SortAndFilter<Field, User> findAll(UserSessionKey sessionKey) {
        // A new delegate is built per call, so each result is tied to the session key passed in
        // here.
        SortAndFilter<Field,User> users = new SortAndFilterImpl<Field,User>(new UserServiceDelegate(sessionKey));

        // Each filter call returns the object used for the next one, and the result of the last
        // call is what gets returned. The five NOT_EQUALS conditions on username keep the
        // "nobody", "guest", "scmviewer", "scmadmin" and "system" accounts out of the results.
        return users.filter(UserField.USERNAME, StringFilterOperator.NOT_EQUALS, "nobody").
                filter(UserField.USERNAME, StringFilterOperator.NOT_EQUALS, "guest").
                filter(UserField.USERNAME, StringFilterOperator.NOT_EQUALS, "scmviewer").
                filter(UserField.USERNAME, StringFilterOperator.NOT_EQUALS, "scmadmin").
                filter(UserField.USERNAME, StringFilterOperator.NOT_EQUALS, "system");
    }

    /**
     * This is a non-static inner class, so it reaches the enclosing provider's injected
     * userService.
     */
    private class UserServiceDelegate implements PaginatedDomainDataLoader<User> {

        private UserSessionKey userSessionKey;

        public UserServiceDelegate(UserSessionKey sessionKey) {
            this.userSessionKey = sessionKey;
        }

        @Override
        public Iterable<User> loadNextBatch(PaginationDetail<Field, User> paginationDetail) {
            // The pagination detail is passed through unchanged, with the session key added.
            return userService.loadNextBatch(paginationDetail, userSessionKey);
        }

        @Override
        public int count(PaginationDetail<Field, User> paginationDetail) {
            return userService.count(paginationDetail, userSessionKey);
        }
    }
}
