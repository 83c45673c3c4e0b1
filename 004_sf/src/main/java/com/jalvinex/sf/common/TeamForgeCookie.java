package com.jalvinex.sf.common;

import com.jalvinex.sf.common.configuration.SfGlobalOptions;
import com.jalvinex.sf.common.configuration.SfGlobalOptionsManager;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * Extends the Cookie class with different constants and methods
 * in regard to the attributes valid for browser cookies.
 */
public class TeamForgeCookie
    extends Cookie
{

    private static final long serialVersionUID = 6194181432241834925L;

    /**
     * The String representation of the cookie, with an appended SameSite=Lax property.
     *
     */
    private StringBuilder cookieString;

    /**
     * Whether the "ssl.status" option is "on" (HTTPS), in which case the cookie
     * is marked Secure.
     */
    private static boolean smIsSecure;

    /**
     * The header text is built by hand so attributes that Cookie lacks can be added. Max-Age is
     * written only for positive ages, so 0 or a negative value leaves the cookie without one.
     */
    public TeamForgeCookie(
        String inName,
        String inValue,
        String inPath,
        int inMaxAge)
    {
        super(inName, inValue);

        cookieString = new StringBuilder();
        cookieString.append(getName()).append("=").append(getValue());
        cookieString.append("; Path=").append(inPath);

        if (inMaxAge > 0)
        {
            cookieString.append("; Max-Age=").append(inMaxAge);
        }

        if (smIsSecure)
        {
            cookieString.append("; Secure");
        }
    }

    /**
     * Appends to the stored text, so a second call repeats SameSite and the attributes.
     * cookieAttributes is added as given and must begin with "; " to form valid attributes.
     */
    public void setCookieToResponse(
        HttpServletResponse response,
        String cookieAttributes)
    {

        // We should set the response as Lax
        cookieString.append("; SameSite=Lax");

        cookieString.append(cookieAttributes);
        response.addHeader("Set-Cookie", cookieString.toString());
    }

    /**
     * Read once when the class loads. Later changes to ssl.status are not seen here.
     */
    static
    {
        SfGlobalOptions config = SfGlobalOptionsManager.getOptions();
        String secureParam = config.getOption("ssl.status");
        smIsSecure = (secureParam != null && secureParam.equalsIgnoreCase("on"));
    }
}
