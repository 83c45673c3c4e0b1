package com.jalvinex.sf.client.util;

import com.galroto.ctf.base.logging.Logger;
import com.jalvinex.sf.common.Localizer;
import com.jalvinex.sf.common.util.MessageBundleCache;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.struts.util.MessageResourcesFactory;
import org.apache.struts.util.PropertyMessageResources;

/**
 * Property message resources that look for overrides of the message bundle. The overridden bundle is inserted as the
 * first bundle in a parent chain for the default bundle.
 * 
 */
public class PropertyOverridesMessageResources extends PropertyMessageResources
{

    // Serial version UID
    private static final long serialVersionUID = 8516135724608114007L;

    /**
     * The local logger instance.
     */
    private static final Logger smLogger = Logger.getLogger(PropertyOverridesMessageResources.class);

    protected Map<String, String> mOverrideLocales = new HashMap<String, String>();

    /**
     * Handle on ResourceBundle's private parent link. It stays null if the lookup or setAccessible
     * throws, and that error is logged once at class load; overrides are then not applied.
     */
    private static Field smBundleParentField;

    static
    {
        try
        {
            smBundleParentField = ResourceBundle.class.getDeclaredField("parent");
            smBundleParentField.setAccessible(true);
        }
        catch (Throwable t)
        {
            smBundleParentField = null;
            smLogger.error(t.getMessage(), t);
        }
    }

    public PropertyOverridesMessageResources(
            MessageResourcesFactory factory,
            String config)
    {
        super(factory, config);
        // Registers every instance in the shared bundle cache under its config name.
        MessageBundleCache.getInstance().addBundle(this.config, this);
    }

    /**
     * Loads one locale at most once per instance. The key splits at the first underscore only, so
     * "en_US" gives language "en" and country "US", while "en_US_x" gives country "US_x".
     */
    public synchronized void loadLocale(
            String localeKey)
    {
        if (log.isTraceEnabled())
        {
            log.trace("loadLocale in overrides(" + localeKey + ")");
        }

        // Don't load the same set of messages twice
        String overridesLocaleKey = "overrides" + localeKey;
        if (mOverrideLocales.get(overridesLocaleKey) != null)
        {
            return;
        }
        // The key is marked before loading, so a load that gives up below is not tried again on
        // later calls.
        mOverrideLocales.put(overridesLocaleKey, overridesLocaleKey);

        // Create a locale object
        Locale locale = null;
        int indexOfCountryInLocale = localeKey.indexOf("_");
        if (indexOfCountryInLocale != -1)
        {
            locale = new Locale(localeKey.substring(0, indexOfCountryInLocale), localeKey
                    .substring(indexOfCountryInLocale + 1));
        }
        else
        {
            locale = new Locale(localeKey);
        }
        // Ask the localization engine to tell us about any overrides to the bundle for this locale
        ResourceBundle overridesBundle = Localizer.getOverriddenBundle(config, locale);

        // Load up the actual bundle with overrides support
        ResourceBundle defaultBundle = ResourceBundle.getBundle(config, locale);
        // Without the parent link (null when the runtime refused it) the default bundle is loaded alone
        if (overridesBundle != null && smBundleParentField != null)
        {
            try
            {
                // Chain the default bundle behind the overrides bundle
                smBundleParentField.set(overridesBundle, defaultBundle);
                // From here the overrides bundle is read. Keys it lacks fall back to the default
                // bundle through the parent link, and override values win for keys in both.
                defaultBundle = overridesBundle;
            }
            catch (IllegalAccessException e)
            {
                smLogger.error("Error setting parent field for Resource Loader", e);
                // Give up loading messages for this locale
                return;
            }
        }

        // The inherited map is filled while holding its lock, so readers that lock it never see a
        // half-loaded locale.
        synchronized (messages)
        {
            // Loop through the specified resource bundle
            Enumeration names = defaultBundle.getKeys();
            while (names.hasMoreElements())
            {
                String key = (String) names.nextElement();

                if (log.isTraceEnabled())
                {
                    log.trace("  Saving message key '" + messageKey(localeKey, key));
                }

                messages.put(messageKey(localeKey, key), defaultBundle.getString(key));
            }
        }
    }

    public Map getOverrideLocales()
    {
        // Returns the live map, not a copy, so later loads show up in it.
        return mOverrideLocales;
    }

    public Map getMessageFormats()
    {
        return (formats);
    }

}
