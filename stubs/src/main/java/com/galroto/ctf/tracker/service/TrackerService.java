/* Stand-in for the server's TrackerService interface: only the members the code calls. */
package com.galroto.ctf.tracker.service;

public interface TrackerService {
}
