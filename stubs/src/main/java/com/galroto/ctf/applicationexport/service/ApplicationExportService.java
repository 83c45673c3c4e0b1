/* Stand-in for the server's ApplicationExportService interface: only the members the code calls. */
package com.galroto.ctf.applicationexport.service;

public interface ApplicationExportService {
}
