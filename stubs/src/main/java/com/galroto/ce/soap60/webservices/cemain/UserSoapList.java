/* Stand-in for the server's SOAP SDK: a list of UserSoapRow. */
package com.galroto.ce.soap60.webservices.cemain;

public class UserSoapList {
    private final UserSoapRow[] dataRows;

    public UserSoapList(UserSoapRow[] dataRows) { this.dataRows = dataRows; }
    public UserSoapRow[] getDataRows() { return dataRows; }
}
