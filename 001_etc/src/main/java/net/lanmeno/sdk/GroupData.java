/*
 * Maps the column names Id, FullName and Description onto a user group object and leaves update to
 * subclasses.
 */
package net.lanmeno.sdk;

import com.galroto.ce.soap60.webservices.cemain.UserGroupSoapDO;

/**
 * Column-name view of one user group object. update() comes from the creating client.
 */
public abstract class GroupData implements Shell<UserGroupSoapDO> {

    final UserGroupSoapDO data;

    GroupData(UserGroupSoapDO data) { this.data = data; }

    public String get(String col) {
        // Unknown column names read as null.
        switch (col) {
            case "Id": return data.getId();
            case "FullName": return data.getFullName();
            case "Description": return data.getDescription();
            default:
                return null;
        }
    }

    public void set(String col, String val) {
        // Id can be read but not set, and unknown columns are ignored: set("Id", x) changes
        // nothing.
        switch (col) {
            case "FullName": data.setFullName(val); return;
            case "Description": data.setDescription(val); return;
            default:
                return;
        }
    }
}
