/* Stand-in for the server's TemplateService interface: only the members the code calls. */
package com.galroto.ctf.template.service;

public interface TemplateService {
}
