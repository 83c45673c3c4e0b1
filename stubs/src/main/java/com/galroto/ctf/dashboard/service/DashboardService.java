/* Stand-in for the server's DashboardService interface: only the members the code calls. */
package com.galroto.ctf.dashboard.service;

public interface DashboardService {
}
