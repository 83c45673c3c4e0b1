/* Stand-in for the server's StatisticsService interface: only the members the code calls. */
package com.galroto.ctf.statistics.service;

public interface StatisticsService {
}
