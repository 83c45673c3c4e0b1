/* Stand-in for the server's OAuthConfigService interface: only the members the code calls. */
package com.galroto.ctf.oauth.service;

public interface OAuthConfigService {
}
