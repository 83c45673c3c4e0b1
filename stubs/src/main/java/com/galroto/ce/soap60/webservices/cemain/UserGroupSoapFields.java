/* Stand-in for the server's SOAP SDK: the data a user group's object and a user group list row share. */
package com.galroto.ce.soap60.webservices.cemain;

public abstract class UserGroupSoapFields {
    private String id;
    private String fullName;
    private String description;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFullName() { return fullName; }
    public void setFullName(String fullName) { this.fullName = fullName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    /** Sets these fields on the other object, as the SOAP wire copies them, and returns it. */
    public <T extends UserGroupSoapFields> T copyTo(T other) {
        other.setId(id);
        other.setFullName(fullName);
        other.setDescription(description);
        return other;
    }
}
