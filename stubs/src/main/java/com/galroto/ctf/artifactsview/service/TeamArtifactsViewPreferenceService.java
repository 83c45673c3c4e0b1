/* Stand-in for the server's TeamArtifactsViewPreferenceService interface: only the members the code calls. */
package com.galroto.ctf.artifactsview.service;

public interface TeamArtifactsViewPreferenceService {
}
