/* Stand-in for the server's SOAP SDK: one user's data. */
package com.galroto.ce.soap60.webservices.cemain;

public class UserSoapDO extends UserSoapFields {
    private String id;
    private String username;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }

    /** A copy, as the SOAP wire hands it on. */
    public UserSoapDO copy() {
        UserSoapDO copy = copyTo(new UserSoapDO());
        copy.setId(id);
        copy.setUsername(username);
        return copy;
    }
}
