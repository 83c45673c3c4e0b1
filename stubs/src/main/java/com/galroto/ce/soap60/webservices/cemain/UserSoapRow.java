/* Stand-in for the server's SOAP SDK: one row of a user list. */
package com.galroto.ce.soap60.webservices.cemain;

public class UserSoapRow extends UserSoapFields {
    private String userName;

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
}
