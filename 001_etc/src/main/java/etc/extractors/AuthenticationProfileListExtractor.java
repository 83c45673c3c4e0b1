/*
 * Gives Ninja an argument extractor for ArrayList controller parameters; extract logs at debug
 * level and always returns a new, empty list of AuthenticationProfile.
 */
package etc.extractors;

import com.google.inject.Inject;

import etc.AuthenticationProfile;

import java.util.ArrayList;

import ninja.Context;
import ninja.params.ArgumentExtractor;

import org.slf4j.Logger;

public class AuthenticationProfileListExtractor
implements ArgumentExtractor<ArrayList>
{
    /**
     * Set by Guice field injection; extract uses it directly.
     */
    @Inject
    public Logger logger;

    @Override
    public ArrayList extract(Context context)
    {
        logger.debug("In AuthenticationProfileListExtractor.extract...");

        ArrayList<AuthenticationProfile> profiles = new ArrayList<AuthenticationProfile>();

        context.getParameters();

        return profiles;
        }

    public String getFieldName()
    {
        return null;
        }

    public Class<ArrayList> getExtractedType()
    {
        return ArrayList.class;
        }
    }
