/* Stand-in for the server's EtlService interface: only the members the code calls. */
package com.galroto.ctf.etl.service;

public interface EtlService {
}
