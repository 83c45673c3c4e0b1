/* Stand-in for the server's DataGuildService interface: only the members the code calls. */
package com.galroto.ctf.dataguild.service;

public interface DataGuildService {
}
