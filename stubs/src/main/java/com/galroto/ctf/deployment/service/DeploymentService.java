/* Stand-in for the server's DeploymentService interface: only the members the code calls. */
package com.galroto.ctf.deployment.service;

public interface DeploymentService {
}
