/* Stand-in for the server's JobService interface: only the members the code calls. */
package com.galroto.ctf.job.service;

public interface JobService {
}
