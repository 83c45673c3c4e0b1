/* Stand-in for the server's WebhookService interface: only the members the code calls. */
package com.galroto.ctf.webhook.service;

public interface WebhookService {
}
