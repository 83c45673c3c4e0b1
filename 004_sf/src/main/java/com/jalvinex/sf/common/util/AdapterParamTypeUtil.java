/*
 * Validates and converts administrator-entered parameter values by type name. At class load a
 * static block fills a registry that maps each TYPE_ string to a handler object. validate(type,
 * value) looks up the handler and returns OK, WARNING or ERROR, validate(type) only reports
 * whether the type is registered, and getValue(type, value) returns the converted value or null.
 * An unknown type yields ERROR, false or null. Most handlers check the string locally, but the
 * Subversion base URL handler sends a live HTTP GET, so validating or converting that type blocks
 * on the network.
 */
package com.jalvinex.sf.common.util;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.base.text.StringUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class used to validate the type of a given parameter.
 */
public class AdapterParamTypeUtil
{

    // Validation return codes
    public static final int OK = 1;
    /**
     * Only the URL connection handler returns this, when no usable HTTP answer came back; every
     * local check returns OK or ERROR.
     */
    public static final int WARNING = 2;
    public static final int ERROR = 3;

    // Param types
    public static final String TYPE_INTEGER = "integer";
    /**
     * Each TYPE_ value is a key into smHandlerMap, so a new type needs both a constant here and a
     * put in the static block.
     */
    public static final String TYPE_STRING = "string";
    public static final String TYPE_OPTIONAL_STRING = "optional_string";
    public static final String TYPE_RESTRICTED_PASSWORD = "restricted_password";
    public static final String TYPE_BOOLEAN = "boolean";
    public static final String TYPE_ABS_PATH = "abs_path";
    public static final String TYPE_URL = "url";
    public static final String TYPE_SUBVERSION_REPOSITORY_BASE_URL = "subversion_repository_base_url";
    public static final String TYPE_GIT_LFS_MAX_OBJECT_SIZE = "git_lfs_max_object_size";
    public static final String TYPE_REPOSITORY_NAME_PREFIX = "repository_name_prefix";
    /**
     * Both hook fetch types map to separate HookFetchCommandHandler instances and accept the same
     * values.
     */
    public static final String TYPE_HOOK_FETCH_COMMAND_HTTPS = "hook_fetch_command_https";
    public static final String TYPE_HOOK_FETCH_COMMAND_SSH = "hook_fetch_command_ssh";
    
    /**
     * The local logger instance.
     */
    private static final Logger smLogger = Logger.getLogger(AdapterParamTypeUtil.class);

    /**
     * Registry that maps param type names to handler objects
     */
    private static Map<String, TypeHandler> smHandlerMap = new HashMap<String, TypeHandler>();

    /**
     * Value used for StringHandler
     */
    private static final int MAX_STRING_LENGTH = 4000;

    /**
     * Boolean string values
     */
    private static final String STRING_TRUE = "true";
    /**
     * The lookup is an exact HashMap match, so only these lowercase spellings are accepted: "TRUE"
     * or "Yes" gives ERROR.
     */
    private static final String STRING_FALSE = "false";
    private static final String STRING_YES = "yes";
    private static final String STRING_NO = "no";
    private static final String STRING_ON = "on";
    private static final String STRING_OFF = "off";
    private static final String STRING_T = "t";
    private static final String STRING_F = "f";

    /**
     * These values are used to validate hook fetch commands.
     */
    private static final String SCP = "SCP";
    private static final String CURL = "CURL";

    /**
     * This instance is used to support easier instantiation of the inner classes as the inner classes are not
     * a static classes.
     */
    private static final AdapterParamTypeUtil INSTANCE = new AdapterParamTypeUtil();

    /**
     * Inner-class storing type information and validation logic
     */
    private abstract class TypeHandler
    {
        /**
         * Returns OK, WARNING or ERROR for the raw string; null must be handled by each
         * implementation.
         */
        public abstract int isValid(String value);

        /**
         * Returns the converted value, or null when isValid does not return OK.
         */
        public abstract Object getValue(String value);
    }

    /**
     * Private instance of a TypeHandler
     */
    private class IntegerHandler extends TypeHandler
    {
        public int isValid(String value)
        {
            // parseInt throws NumberFormatException for null, empty or out-of-range input:
            // "2147483648" gives ERROR.
            int result = OK;

            try
            {
                Integer.parseInt(value);
            }
            catch (NumberFormatException e)
            {
                result = ERROR;
            }

            return result;
        }

        public Object getValue(String value)
        {
            if (isValid(value) == OK)
            {
                // The original string is returned, not an Integer.
                return value;
            }

            return null;
        }

    }

    /**
     * Private instance of a TypeHandler
     */
    private class StringHandler extends TypeHandler
    {
        public int isValid(String value)
        {
            int result = OK;

            // An accepted length is 1 to 3999 characters; a 4000-character value fails because of
            // the >= test.
            if (value == null || value.length() == 0 ||
                    value.length() >= MAX_STRING_LENGTH)
            {
                result = ERROR;
            }

            return result;
        }

        public Object getValue(String value)
        {
            if (isValid(value) == OK)
            {
                return value;
            }

            return null;

        }

    }

    /**
     * Private instance of a TypeHandler
     */
    private class OptionalStringHandler extends TypeHandler
    {
        public int isValid(String value)
        {
            // anything is ok
            return OK;
        }

        public Object getValue(String value)
        {
            // Every value is valid, but null and "" both convert to null, so an empty optional
            // string is stored as absent.
            int valid = isValid(value);
            if (valid == OK && value != null && value.length() > 0)
            {
                return value;
            }

            return null;

        }

    }

    /**
     * Private instance of a TypeHandler
     */
    private class RestrictedStringHandler extends StringHandler
    {
        // Characters that may not appear in the value
        private List mRestrictedCharsList;

        public RestrictedStringHandler(List restrictedChars)
        {
            mRestrictedCharsList = restrictedChars;
        }

        public int isValid(String value)
        {
            // Length rules run first, so value is non-null by the time indexOf is called on it.
            int result = super.isValid(value);

            if (result == OK)
            {
                for (int i = 0; i < mRestrictedCharsList.size(); i++)
                {    
                    // Each list element must be a Character or this cast throws
                    // ClassCastException; the registry passes the single and double quote
                    // characters.
                    char ch = ((Character)(mRestrictedCharsList.get(i)))
                            .charValue();
                    if (value.indexOf(ch) >= 0)
                    {
                        result = ERROR;
                        break;
                    }
                }
            }

            return result;
        }

    }

    /**
     * Private instance of a TypeHandler
     */
    private class AbsPathHandler extends StringHandler
    {
        public int isValid(String value)
        {
            int result = ERROR;

            if (super.isValid(value) == OK)
            {
                // charAt(0) cannot fail here because the parent check rejects empty strings:
                // "/opt/data" gives OK, "opt/data" gives ERROR.
                result = (value.charAt(0) == '/') ? OK : ERROR;
            }

            return result;
        }
    }

    /**
     * Private instance of a TypeHandler
     */
    private class BooleanHandler extends TypeHandler
    {
        private Map<String, Boolean> mBooleanValues;

        public BooleanHandler()
        {
            mBooleanValues = new HashMap<String, Boolean>();
            // Strings resulting in true value
            mBooleanValues.put(STRING_TRUE, Boolean.TRUE);
            mBooleanValues.put(STRING_YES, Boolean.TRUE);
            mBooleanValues.put(STRING_ON, Boolean.TRUE);
            mBooleanValues.put(STRING_T, Boolean.TRUE);

            // Strings resulting in false value
            mBooleanValues.put(STRING_FALSE, Boolean.FALSE);
            mBooleanValues.put(STRING_NO, Boolean.FALSE);
            mBooleanValues.put(STRING_OFF, Boolean.FALSE);
            mBooleanValues.put(STRING_F, Boolean.FALSE);
        }

        public int isValid(String value)
        {
            int result = OK;

            // HashMap.get(null) returns null, so a null value is ERROR.
            if (mBooleanValues.get(value) == null)
            {
                result = ERROR;
            }

            return result;
        }

        public Object getValue(String value)
        {
            if (isValid(value) == OK)
            {
                // Returns the shared Boolean.TRUE or Boolean.FALSE instance.
                return mBooleanValues.get(value);
            }
            else
            {
                return null;
            }
        }

    }

    /**
     * Private instance of a TypeHandler
     */
    private class UrlHandler extends TypeHandler
    {
        public int isValid(String value)
        {
            int result = OK;

            try
            {
                // Only checks that java.net.URL can parse the string; nothing is contacted.
                new URL(value);
            }
            catch (MalformedURLException e)
            {
                result = ERROR;
            }

            return result;
        }

        public Object getValue(String value)
        {
            if (isValid(value) == OK)
            {
                try
                {
                    // The URL is built again because isValid keeps no result; after a successful
                    // check this exception is wrapped in SfSystemException instead of being
                    // declared.
                    return new URL(value);
                }
                catch (MalformedURLException e)
                {
                    throw new SfSystemException(e);
                }
            }
            return null;
        }
    }

    /**
     * Private instance of a TypeHandler.
     */
    private abstract class UrlConnectionHandler extends UrlHandler
    {
        // connect to given url
        public int isValid(String value)
        {
            // ensure well formed URL
            if (super.isValid(value) != OK)
            {
                // A string URL cannot parse is rejected before any network use.
                return ERROR;
            }

            // The rewritten URL is what gets requested, passed to validateResponse and logged.
            value = NetworkUtil.externalizeIntegrationsUrl(value);

            // Redirects are followed, so validateResponse sees the status of the final response in
            // the chain.
            HttpClient client = HttpClient.newBuilder()
                    .followRedirects(HttpClient.Redirect.ALWAYS)
                    .build();

            try
            {
                // A URL that HTTP cannot request (a space, another scheme) throws IllegalArgumentException
                HttpRequest httpRequest = HttpRequest.newBuilder()
                        .GET()
                        .uri(URI.create(value))
                        .build();

                // send blocks until the whole body has been read as a string.
                HttpResponse<String> response = client.send(httpRequest, HttpResponse.BodyHandlers.ofString());

                if (response.statusCode() == -1)
                {
                    // A status of -1 is treated as inconclusive rather than wrong.
                    return WARNING;
                }

                return validateResponse(response, value);
            }
            catch (IllegalArgumentException e)
            {
                // A URL that java.net.URL accepts but HttpRequest rejects is a hard ERROR.
                return ERROR;
            }
            catch (InterruptedException | IOException e)
            {
                // Network or interruption failures give WARNING, not ERROR, so an unreachable
                // server does not make the value invalid.
                smLogger.error("Error issuing GET on " + value,  e);
                if (e instanceof InterruptedException)
                {
                    // Restores the interrupt flag that catching InterruptedException cleared, so
                    // callers up the stack can still see it.
                    Thread.currentThread().interrupt();
                }
                return WARNING;
            }
        }

        /**
         * Subclasses decide OK or ERROR from the response; it is only called for a status other
         * than -1.
         */
        public abstract int validateResponse(HttpResponse response, String value);

    }

    /**
     * Checks that a Subversion repository base URL answers a GET with an authentication status.
     */
    private class SubversionRepositoryBaseUrlConnectionHandler extends UrlConnectionHandler
    {

        /**
         * Inner classes may declare static fields only when they are compile-time constants like
         * these.
         */
        private static final int STATUS_CODE_UNAUTHORIZED = 401;
        private static final int STATUS_CODE_FORBIDDEN = 403;

        public int validateResponse(HttpResponse response, String value)
        {
            // Only a 401 or 403 answer is accepted as a valid base URL
            int statusCode = response.statusCode();
            // A 200 answer is ERROR here. getValue is inherited from UrlHandler and calls this
            // isValid, so converting the value also performs the HTTP request.
            if (statusCode != STATUS_CODE_UNAUTHORIZED && statusCode != STATUS_CODE_FORBIDDEN)
            {
                return ERROR;
            }
            return OK;
        }
    }

    /**
     * Private instance of a TypeHandler
     */
    private class GitLfsMaxObjectSizeHandler extends TypeHandler
    {
        public int isValid(String value)
        {
            int result = OK;
            // A missing value is accepted.
            if (value == null)
            {
                return OK;
            }

            // Uppercasing makes the check case-insensitive: "read_only" and "10m" both pass.
            value = value.toUpperCase();

            if ("READ_ONLY".equals(value)
                    || "UNLIMITED".equals(value)
                    || "0".equals(value)
                    || "-1".equals(value))
            {
                return OK;
            }

            // Examples: "512M" parses 512 and gives OK; "10000K" gives ERROR; "-1G" gives OK; "K"
            // leaves "" and gives ERROR from NumberFormatException; "512" or "" with no suffix
            // gives ERROR.
            if (value.endsWith("K") || value.endsWith("M") || value.endsWith("G"))
            {
                // remove the last char, ensure what's left is an int between -1
                // and <10000
                String intVal = value.substring(0, value.length() - 1);
                try
                {
                    int parsedInt = Integer.parseInt(intVal);
                    if (parsedInt < -1 || parsedInt >= 10000)
                    {
                        return ERROR;
                    }
                }
                catch (NumberFormatException e)
                {
                    return ERROR;
                }
            }
            else
            {
                result = ERROR;
            }

            return result;
        }

        public Object getValue(String value)
        {
            if (isValid(value) == OK)
            {
                // Returns the caller's original string; the uppercasing in isValid only changed
                // its local copy.
                return value;
            }

            return null;

        }

    }

    private class HookFetchCommandHandler extends TypeHandler
    {
        public int isValid(String value)
        {
            if (value == null)
            {
                return ERROR;
            }

            // Matching ignores case, so "scp" and "Curl" are OK; getValue still returns the
            // original spelling.
            value = value.toUpperCase();

            if (SCP.equals(value) || CURL.equals(value))
            {
                return OK;
            }

            return ERROR;
        }

        public Object getValue(String value)
        {
            if (isValid(value) == OK)
            {
                return value;
            }

            return null;
        }
    }

    // Supported variables: {creator}, {project}, {project_ID}
    private class RepositoryNamePrefixHandler extends TypeHandler
    {
        public int isValid(String value)
        {
            // null or empty prefixes are accepted without checks.
            if (!StringUtil.isEmpty(value))
            {
                //Replace variables with an 'r' because we can't know yet if they will 
                //contain uppercase/underscores/hyphens
                Pattern pattern = Pattern.compile("\\{(.+?)\\}");
                Matcher matcher = pattern.matcher(value);
                StringBuffer sb = new StringBuffer();
                while (matcher.find()) 
                {
                    String var = matcher.group(1);
                    if ("creator".equals(var) || "project_ID".equals(var) || "project".equals(var))
                    {
                        // "r" holds no $ or backslash, so appendReplacement inserts it literally.
                        matcher.appendReplacement(sb, "r");
                    }
                    else
                    {
                        // Any other variable name rejects the whole value: "{owner}x" gives ERROR.
                        return ERROR;
                    }
                }

                matcher.appendTail(sb);
                String resolvedPrefix = sb.toString();
                if (!StringUtil.isEmpty(resolvedPrefix))
                {
                    //The first char must be a lower case letter
                    //and all subsequent chars must be lower case or numbers or
                    //'_' or '-'
                    if (!resolvedPrefix.matches("[a-z][a-z0-9_\\-]*"))
                    {
                        return ERROR;
                    }
                }
            }

            return OK;
        }

        public Object getValue(String value)
        {
            if (isValid(value) == OK)
            {
                return value;
            }

            return null;
        }
    }

    /**
     * Registers the handlers for the supported param types
     */
    static
    {
        // Inner handlers are non-static, so each needs an enclosing object; INSTANCE and
        // smHandlerMap are declared above this block and are therefore set when it runs. The map
        // is written only here and read afterwards.
        smHandlerMap.put(TYPE_INTEGER, INSTANCE.new IntegerHandler());
        smHandlerMap.put(TYPE_SUBVERSION_REPOSITORY_BASE_URL, INSTANCE.new SubversionRepositoryBaseUrlConnectionHandler());
        smHandlerMap.put(TYPE_STRING, INSTANCE.new StringHandler());
        smHandlerMap.put(TYPE_BOOLEAN, INSTANCE.new BooleanHandler());
        smHandlerMap.put(TYPE_ABS_PATH, INSTANCE.new AbsPathHandler());
        smHandlerMap.put(TYPE_URL, INSTANCE.new UrlHandler());
        smHandlerMap.put(TYPE_OPTIONAL_STRING, INSTANCE.new OptionalStringHandler());
        smHandlerMap.put(TYPE_GIT_LFS_MAX_OBJECT_SIZE, INSTANCE.new GitLfsMaxObjectSizeHandler());

        List<Character> restrictedCharsList = new ArrayList<Character>();
        restrictedCharsList.add(Character.valueOf('\''));
        restrictedCharsList.add(Character.valueOf('\"'));
        smHandlerMap.put(TYPE_RESTRICTED_PASSWORD, INSTANCE.new RestrictedStringHandler(restrictedCharsList));

        smHandlerMap.put(TYPE_REPOSITORY_NAME_PREFIX, INSTANCE.new RepositoryNamePrefixHandler());

        smHandlerMap.put(TYPE_HOOK_FETCH_COMMAND_SSH, INSTANCE.new HookFetchCommandHandler());
        smHandlerMap.put(TYPE_HOOK_FETCH_COMMAND_HTTPS, INSTANCE.new HookFetchCommandHandler());
    }

    /**
     * Validates the value against the type passed in.
     * 
     * @param type
     *            String
     * @param value
     *            String
     * @return int validation code (OK, WARNING or ERROR)
     */
    public static int validate(String type, String value)
    {
        // A null or unregistered type returns ERROR before any handler runs.
        TypeHandler handler = smHandlerMap.get(type);

        if (handler == null)
        {
            return ERROR;
        }

        return handler.isValid(value);
    }

    /**
     * Is type in map?
     */
    public static boolean validate(String type)
    {
        // Reports only whether a handler is registered; no value is checked.
        TypeHandler handler = smHandlerMap.get(type);

        if (handler == null)
        {
            return false;
        }

        return true;
    }

    /**
     * Given type and value, returns converted value, null if no such type or conversion not possible.
     * 
     * @param type
     *            String
     * @param value
     *            String
     * @return Object
     */
    public static Object getValue(String type, String value)
    {
        TypeHandler handler = smHandlerMap.get(type);

        if (handler == null)
        {
            return null;
        }

        // Delegates to the handler, whose own isValid decides whether a converted value or null
        // comes back.
        return handler.getValue(value);
    }

}
