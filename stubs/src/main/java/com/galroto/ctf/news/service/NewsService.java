/* Stand-in for the server's NewsService interface: only the members the code calls. */
package com.galroto.ctf.news.service;

public interface NewsService {
}
