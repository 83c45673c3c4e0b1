/* Stand-in for the server's SOAP SDK: one user group's data. */
package com.galroto.ce.soap60.webservices.cemain;

public class UserGroupSoapDO extends UserGroupSoapFields {
}
