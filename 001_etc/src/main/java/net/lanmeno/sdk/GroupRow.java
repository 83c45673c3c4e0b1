/*
 * Column view of a user group list row, read and written by name like GroupData. Changes stay on
 * the local row, since update always throws UnsupportedOperationException.
 */
package net.lanmeno.sdk;

import com.galroto.ce.soap60.webservices.cemain.UserGroupSoapRow;

import java.rmi.RemoteException;

/**
 * Same column mapping as GroupData, for a list row, which cannot be written back.
 */
public class GroupRow implements Shell<UserGroupSoapRow> {

    final UserGroupSoapRow row;

    GroupRow(UserGroupSoapRow row) { this.row = row; }

    public String get(String col) {
        switch (col) {
            case "Id": return row.getId();
            case "FullName": return row.getFullName();
            case "Description": return row.getDescription();
            default:
                return null;
        }
    }

    public void set(String col, String val) {
        // Only FullName and Description can be written. Id and unknown columns are silently
        // ignored, and get returns null for unknown ones.
        switch (col) {
            case "FullName": row.setFullName(val); return;
            case "Description": row.setDescription(val); return;
            default:
                return;
        }
    }

    public void update() throws RemoteException { throw new UnsupportedOperationException(); }
}
