/*
 * Turns a filtered stream of users into a list of display rows and maps request field names to
 * user field constants. The base converter uses getFieldMap to resolve names such as "email" to
 * UserField values. populateList then walks the users in iteration order and copies each one into
 * a UserRow, stopping once the limit is reached.
 */
package com.galroto.ctf.saturn.common.user;

import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.field.UserField;
import com.galroto.ctf.common.pagination.SortAndFilter;
import com.galroto.ctf.common.server.user.domain.User;
import com.galroto.ctf.saturn.common.FilterDataConverter;
import com.google.common.base.Joiner;
import com.jalvinex.sf.common.util.LicenseUtil;
import com.jalvinex.sf.server.services.user.UserList;
import com.jalvinex.sf.server.services.user.UserRow;

import java.util.HashMap;
import java.util.Map;

public class UserFilterDataConverter extends FilterDataConverter<User,UserField,UserList> {
    {
        // This instance initializer fills a static map, so it runs again on every construction and
        // re-puts the same nine keys; each repeat overwrites the earlier entry with the same
        // value. The static field is set up before any instance exists, so the map is never null
        // here.
        fieldMap.put("id", UserField.ID);
        fieldMap.put("email", UserField.EMAIL);
        fieldMap.put("companyName", UserField.COMPANYNAME);
        fieldMap.put("fullName", UserField.FULLNAME);
        fieldMap.put("isRestrictedUser", UserField.RESTRICTEDUSER);
        fieldMap.put("isSuperUser", UserField.SUPERUSER);
        fieldMap.put("licenseType", UserField.LICENSETYPE);
        fieldMap.put("status", UserField.STATUS);
        fieldMap.put("username", UserField.USERNAME);
    }

    private static Map<String,Field> fieldMap = new HashMap<String,Field>();

    @Override
    protected Map<String, Field> getFieldMap() {
        return fieldMap;
    }

    @Override
    public UserList<UserRow> populateList(SortAndFilter<UserField, User> users, int limit) {
        UserList<UserRow> userList = new UserList<UserRow>();
        int count = 0;
        for (User user : users) {
            UserRow simpleUser = new UserRow();
            simpleUser.setUsername(user.getUsername());
            simpleUser.setFullName(user.getFullName());
            simpleUser.setEmail(user.getEmail());
            simpleUser.setCompanyName(user.getCompanyName());
            simpleUser.setStatus(user.getStatus());
            // The user's licenses become one comma-separated string; for example, two licenses A
            // and B give "A,B".
            simpleUser.setLicenseType(Joiner.on(",").join(LicenseUtil.getLicenseList(user.getUserLicenses())));
            simpleUser.setIsRestrictedUser(user.isRestrictedUser());
            simpleUser.setIsSuperUser(user.isSuperUser());
            userList.add(simpleUser);
            // The count is checked only after a row is added, so a limit of 3 stops after the
            // third row, while a limit of 0 or less never matches and copies every user.
            if (++count == limit) {
                break;
            }
        }
        return userList;
    }
}
