/* Stand-in for the server's SOAP SDK: the data a user's object and a user list row share. */
package com.galroto.ce.soap60.webservices.cemain;

import java.util.Date;

public abstract class UserSoapFields {
    private String alternateEmail1;
    private String alternateEmail2;
    private String alternateEmail3;
    private String email;
    private String fullName;
    private Date lastLogin;
    private String licenseType;
    private String locale;
    private String organization;
    private String status;
    private String timeZone;

    public String getAlternateEmail1() { return alternateEmail1; }
    public void setAlternateEmail1(String alternateEmail1) { this.alternateEmail1 = alternateEmail1; }
    public String getAlternateEmail2() { return alternateEmail2; }
    public void setAlternateEmail2(String alternateEmail2) { this.alternateEmail2 = alternateEmail2; }
    public String getAlternateEmail3() { return alternateEmail3; }
    public void setAlternateEmail3(String alternateEmail3) { this.alternateEmail3 = alternateEmail3; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getFullName() { return fullName; }
    public void setFullName(String fullName) { this.fullName = fullName; }
    public Date getLastLogin() { return lastLogin; }
    public void setLastLogin(Date lastLogin) { this.lastLogin = lastLogin; }
    public String getLicenseType() { return licenseType; }
    public void setLicenseType(String licenseType) { this.licenseType = licenseType; }
    public String getLocale() { return locale; }
    public void setLocale(String locale) { this.locale = locale; }
    public String getOrganization() { return organization; }
    public void setOrganization(String organization) { this.organization = organization; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getTimeZone() { return timeZone; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }

    /** Sets these fields on the other object, as the SOAP wire copies them, and returns it. */
    public <T extends UserSoapFields> T copyTo(T other) {
        other.setAlternateEmail1(alternateEmail1);
        other.setAlternateEmail2(alternateEmail2);
        other.setAlternateEmail3(alternateEmail3);
        other.setEmail(email);
        other.setFullName(fullName);
        other.setLastLogin(lastLogin == null ? null : new Date(lastLogin.getTime()));
        other.setLicenseType(licenseType);
        other.setLocale(locale);
        other.setOrganization(organization);
        other.setStatus(status);
        other.setTimeZone(timeZone);
        return other;
    }
}
