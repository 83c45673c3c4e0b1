/* Stand-in for the server's ChartService interface: only the members the code calls. */
package com.galroto.ctf.chart.service;

public interface ChartService {
}
