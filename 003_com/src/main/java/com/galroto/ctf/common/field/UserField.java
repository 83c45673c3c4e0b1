/*
 * Each constant carries the attribute name that getFieldName returns.
 */
package com.galroto.ctf.common.field;

/**
 * The fields of a user.
 */
public enum UserField implements Field {
    ID("id"), EMAIL("email"), COMPANYNAME("companyName"), FULLNAME("fullName"), RESTRICTEDUSER("restrictedUser"),
    SUPERUSER("superUser"), LICENSETYPE("licenseType"), STATUS("status"), USERNAME("username");

    private final String mFieldName;

    /**
     * The name is fixed per constant, so FULLNAME always gives "fullName".
     */
    UserField(String fieldName) {
        mFieldName = fieldName;
    }

    @Override
    public String getFieldName() {
        return mFieldName;
    }
}
