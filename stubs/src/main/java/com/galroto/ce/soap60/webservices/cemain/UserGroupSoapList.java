/* Stand-in for the server's SOAP SDK: a list of UserGroupSoapRow. */
package com.galroto.ce.soap60.webservices.cemain;

public class UserGroupSoapList {
    private final UserGroupSoapRow[] dataRows;

    public UserGroupSoapList(UserGroupSoapRow[] dataRows) { this.dataRows = dataRows; }
    public UserGroupSoapRow[] getDataRows() { return dataRows; }
}
