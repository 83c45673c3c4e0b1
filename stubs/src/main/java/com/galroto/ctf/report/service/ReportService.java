/* Stand-in for the server's ReportService interface: only the members the code calls. */
package com.galroto.ctf.report.service;

public interface ReportService {
}
