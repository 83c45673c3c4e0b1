/* Stand-in for the server's DatamartService interface: only the members the code calls. */
package com.galroto.ctf.datamart.service;

public interface DatamartService {
}
