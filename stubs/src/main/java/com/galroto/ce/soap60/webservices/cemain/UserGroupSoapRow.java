/* Stand-in for the server's SOAP SDK: one row of a user group list. */
package com.galroto.ce.soap60.webservices.cemain;

public class UserGroupSoapRow extends UserGroupSoapFields {
}
