/*
 * Gives string-keyed read and write access to the fields of a user SOAP data object, so callers
 * can handle users by column name. update is left abstract; TeamForgeClient supplies one that
 * sends this same object to the server. LastLogin is converted through ISO8601 both ways. The
 * Status:X keys act as true/null flags derived from the status field.
 */
package net.lanmeno.sdk;

import com.galroto.ce.soap60.webservices.cemain.UserSoapDO;

import net.lanmeno.util.ISO8601;

public abstract class UserData implements Shell<UserSoapDO> {

    /**
     * Held by reference, so changes made by set are what update later sends.
     */
    final UserSoapDO data;

    UserData(UserSoapDO data) { this.data = data; }

    /**
     * Unknown column names return null rather than throwing, so a misspelled key reads the same as
     * an empty field.
     */
    public String get(String col) {
        switch (col) {
            case "AlternateEmail1": return data.getAlternateEmail1(); 
case "AlternateEmail2": return data.getAlternateEmail2(); 
case "AlternateEmail3": return data.getAlternateEmail3(); 
case "Email": return data.getEmail(); 
case "FullName": return data.getFullName(); 
case "LastLogin": return ISO8601.format(data.getLastLogin()); 
case "LicenseType": return data.getLicenseType(); 
case "Locale": return data.getLocale(); 
case "Organization": return data.getOrganization(); 
case "Status": return data.getStatus(); 
// Flag columns return "true" or null, never "false"; for example, with status "Pending",
// Status:Active gives null and Status:Pending gives "true".
case "Status:Active": return "Active".equals(data.getStatus())?"true":null; 
case "Status:Disabled": return "Disabled".equals(data.getStatus())?"true":null; 
case "Status:Pending": return "Pending".equals(data.getStatus())?"true":null; 
case "Status:Removed": return "Removed".equals(data.getStatus())?"true":null; 
case "TimeZone": return data.getTimeZone(); 
case "Username": return data.getUsername(); 
case "Id": return data.getId(); 
            default:
                return null;
        }
    }

    /**
     * Unknown column names are ignored without error.
     */
    public void set(String col, String val) {
        switch (col) {
            case "AlternateEmail1": data.setAlternateEmail1(val); return; 
case "AlternateEmail2": data.setAlternateEmail2(val); return; 
case "AlternateEmail3": data.setAlternateEmail3(val); return; 
case "Email": data.setEmail(val); return; 
case "FullName": data.setFullName(val); return; 
// The text is parsed as an ISO 8601 date before being stored.
case "LastLogin": data.setLastLogin(ISO8601.parse(val)); return; 
case "LicenseType": data.setLicenseType(val); return; 
case "Locale": data.setLocale(val); return; 
case "Organization": data.setOrganization(val); return; 
case "Status": data.setStatus(val); return; 
// The Status:X keys ignore val; set("Status:Disabled", null) still sets the status to "Disabled".
case "Status:Active": data.setStatus("Active"); return; 
case "Status:Disabled": data.setStatus("Disabled"); return; 
case "Status:Pending": data.setStatus("Pending"); return; 
case "Status:Removed": data.setStatus("Removed"); return; 
case "TimeZone": data.setTimeZone(val); return; 
case "Username": data.setUsername(val); return; 
case "Id": data.setId(val); return; 
            default:
                return;
        }
    }

}
