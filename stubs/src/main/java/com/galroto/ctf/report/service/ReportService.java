/* Stand-in for the server's ReportService interface: only the members the code calls. */
package com.galroto.ctf.report.service;

import com.galroto.ctf.common.exceptions.InvalidReportException;
import com.jalvinex.sf.server.types.UserSessionKey;

public interface ReportService {    Object getReportById(String id, UserSessionKey[] sessions) throws InvalidReportException;
}
