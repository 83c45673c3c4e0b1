/* Stand-in for the server's RelationshipService interface: only the members the code calls. */
package com.galroto.ctf.relationship.service;

public interface RelationshipService {
}
