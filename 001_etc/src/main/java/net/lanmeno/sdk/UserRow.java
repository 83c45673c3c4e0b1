/*
 * Gives string-keyed read and write access to one row of a user list, using the same column scheme
 * as UserData. The username key is spelled UserName here, where UserData uses Username, and there
 * is no Id column. update always throws, so changes made with set stay in the local row and reach
 * no server.
 */
package net.lanmeno.sdk;

import com.galroto.ce.soap60.webservices.cemain.UserSoapRow;

import java.rmi.RemoteException;

import net.lanmeno.util.ISO8601;

public class UserRow implements Shell<UserSoapRow> {

    final UserSoapRow row;

    UserRow(UserSoapRow row) { this.row = row; }

    /**
     * Returns null for unknown keys, including Username and Id, which only UserData accepts.
     */
    public String get(String col) {
        switch (col) {
            case "AlternateEmail1": return row.getAlternateEmail1(); 
case "AlternateEmail2": return row.getAlternateEmail2(); 
case "AlternateEmail3": return row.getAlternateEmail3(); 
case "Email": return row.getEmail(); 
case "FullName": return row.getFullName(); 
case "LastLogin": return ISO8601.format(row.getLastLogin()); 
case "LicenseType": return row.getLicenseType(); 
case "Locale": return row.getLocale(); 
case "Organization": return row.getOrganization(); 
case "Status": return row.getStatus(); 
// Returns "true" only when the status matches exactly, otherwise null, so a missing status reads
// as null for all four flags.
case "Status:Active": return "Active".equals(row.getStatus())?"true":null; 
case "Status:Disabled": return "Disabled".equals(row.getStatus())?"true":null; 
case "Status:Pending": return "Pending".equals(row.getStatus())?"true":null; 
case "Status:Removed": return "Removed".equals(row.getStatus())?"true":null; 
case "TimeZone": return row.getTimeZone(); 
case "UserName": return row.getUserName(); 
            default:
                return null;
        }
    }

    /**
     * Unknown keys are ignored without error; LastLogin is parsed from ISO 8601 text, and the
     * Status:X keys ignore val.
     */
    public void set(String col, String val) {
        switch (col) {
            case "AlternateEmail1": row.setAlternateEmail1(val); return; 
case "AlternateEmail2": row.setAlternateEmail2(val); return; 
case "AlternateEmail3": row.setAlternateEmail3(val); return; 
case "Email": row.setEmail(val); return; 
case "FullName": row.setFullName(val); return; 
case "LastLogin": row.setLastLogin(ISO8601.parse(val)); return; 
case "LicenseType": row.setLicenseType(val); return; 
case "Locale": row.setLocale(val); return; 
case "Organization": row.setOrganization(val); return; 
case "Status": row.setStatus(val); return; 
case "Status:Active": row.setStatus("Active"); return; 
case "Status:Disabled": row.setStatus("Disabled"); return; 
case "Status:Pending": row.setStatus("Pending"); return; 
case "Status:Removed": row.setStatus("Removed"); return; 
case "TimeZone": row.setTimeZone(val); return; 
case "UserName": row.setUserName(val); return; 
            default:
                return;
        }
    }

    /**
     * List rows have no write-back call, so any update attempt throws
     * UnsupportedOperationException.
     */
    public void update() throws RemoteException { throw new UnsupportedOperationException(); }

}
