package com.jalvinex.sf.server.apps.sfmain.core;

import com.galroto.ctf.applicationregistry.service.ApplicationRegistryService;
import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.text.StringUtil;
import com.galroto.ctf.cache.service.CacheService;
import com.galroto.ctf.common.CTFObject;
import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.galroto.ctf.common.exceptions.ObjectAlreadyExistsException;
import com.galroto.ctf.core.service.CoreService;
import com.galroto.ctf.user.service.UserService;
import com.jalvinex.sf.common.Localizer;
import com.jalvinex.sf.common.configuration.SfConfiguration;
import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.services.configuration.ConfigurationDO;
import com.jalvinex.sf.server.services.core.ObjectDO;
import com.jalvinex.sf.server.services.user.UserList;
import com.jalvinex.sf.server.services.user.UserRow;
import com.jalvinex.sf.server.types.ObjectKey;
import com.jalvinex.sf.server.types.ProjectPath;
import com.jalvinex.sf.server.types.SfNameHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CoreUtil {
    /**
     * Checks whether a top-level project title is still free.
     *
     * @param projectTitle the title to check
     * @return true if no project with this title exists under the root project path
     */
    public static boolean projectTitleAvailable(String projectTitle) {
        try {
            // verifyUniqueTitle reports a clash by throwing ObjectAlreadyExistsException, and only
            // that exception turns into false. Any other exception reaches the caller.
            getCoreService().verifyUniqueTitle(ProjectPath.ROOT_PROJECT_PATH, projectTitle);
        }
        catch (ObjectAlreadyExistsException e) {
            return false;
        }

        return true;
    }

    public static boolean isNameValid(String name) {
        return SfNameHandler.validate(name);
    }

    /**
     * Adds objects from all Maps from second parameter to the
     * Map value, which is stored in cache using the concatenation of two
     * guids as a key.
     * <p/>
     * This method first gets the Map stored under key from the first parameter,
     * and if no entry is stored, creates a new one.
     * Then it adds all objects from given Maps and stores this Map under the
     * same key.
     *
     * @param sourceKey     the Object whose guid is used for key
     * @param targetKey     the Object whose guid is used for key. This is the owner
     *                      of Maps in second parameter, which will be inserted to Map being
     *                      constructed (i.e. Map found in cache or newly create one).
     * @param additionalMap the Map whose object is to be inserted to the Map we add objects
     */
    public static void addInObjectsMap(ObjectKey sourceKey, ObjectKey targetKey, Map additionalMap) {
        CacheService cacheService = ServiceUtil.getCacheService();
        // The cache key is the source guid followed directly by the target guid. For guids "p1"
        // and "t7" the key is "p1t7", so swapping the two arguments addresses a different entry.
        Map objectsMap = (Map) cacheService.getCachedObject("TemplatedObjectsCache",
                                                            sourceKey.getGuid() + targetKey.getGuid());
        if (objectsMap == null) {
            // On the first call for a key pair, an empty map is created, so the cache entry ends
            // up holding exactly additionalMap's entries.
            objectsMap = new HashMap();
        }

        // Entries from additionalMap replace existing entries with equal keys. The merged map is
        // always written back under the same key, so the cache holds the result whether or not
        // getCachedObject handed out the stored instance.
        objectsMap.putAll(additionalMap);
        cacheService.putCachedObject("TemplatedObjectsCache",
                                     sourceKey.getGuid() + targetKey.getGuid(),
                                     objectsMap);
    }

    /**
     * Get a localized application string, using the server's default locale.
     *
     * @param key             key to use to look up the string
     * @param applicationName name of the application to use when looking up the key
     * @return the requested localised application string
     */
    public static String getSystemLocalizedApplicationString(String key,
                                                            String applicationName) {
        // The locale comes from the system configuration, not from the current user.
        ConfigurationDO config = SfConfiguration.getConfiguration();
        Locale systemDefaultLocale = config.getSystemDefaultLocale();
        return getLocalizedApplicationString(key, applicationName, systemDefaultLocale);
    }

    /**
     * Get a localized application string, using the provided locale
     *
     * @param key             key to use to look up the string
     * @param applicationName name of the application to use when looking up the key
     * @param locale          the locale to translate to
     * @return the requested localised application string
     */
    public static String getLocalizedApplicationString(String key,
                                                       String applicationName,
                                                       Locale locale) {
        return Localizer.getLocalizedApplicationString(key, applicationName, locale);
    }

    /**
     * Merges two UserLists. If there are duplicate usernames,
     * it throws away the redudant ones from the second user list, so the
     * returned merged list will be without duplicates comparing usernames.
     *
     * @param userList1 the first list to merge. This one has a priority.
     * @param userList2 the second list to merge
     * @return the new UserList, containins all UserRows from the first
     * parameter, and only those UserRows from the second parameter
     * who are not in first parameter.
     */
    public static UserList<UserRow> mergeUserList(UserList userList1, UserList userList2) {
        // A new list is built and neither input is modified. The order is all userList1 rows, then
        // the remaining userList2 rows.
        UserList<UserRow> mergedList = new UserList();

        // Create a HashSet for fast searching. Add firstly all usernames from the first
        // list.
        Set<String> usernameForTest = new HashSet<String>(userList1.size());
        Iterator<UserRow> iterator = userList1.iterator();
        while (iterator.hasNext()) {
            UserRow userRow = iterator.next();
            usernameForTest.add(userRow.getUsername());
            mergedList.add(userRow);
        }

        iterator = userList2.iterator();
        while (iterator.hasNext()) {
            UserRow userRow = iterator.next();
            if (!usernameForTest.contains(userRow.getUsername())) {
                mergedList.add(userRow);
            }
        }

        return mergedList;
    }

    /**
     * Copies id, version, creator, modifier and dates from a CTF object to an ObjectDO.
     *
     * @param objectDO  the object to fill
     * @param ctfObject the object to copy the metadata from
     */
    public static void copyMetaDataFromCTFObject(ObjectDO objectDO,
                                                 CTFObject ctfObject) {
        final UserService userService = ServiceUtil.getUserService();
        final ApplicationRegistryService applicationRegistryService = ServiceUtil.getApplicationRegistryService();

        // The CTF id is resolved to an ObjectKey through the application registry.
        ObjectKey key = applicationRegistryService.getObjectKey(ctfObject.getId());
        objectDO.setId(key);
        objectDO.setVersion(ctfObject.getVersion());

        try {
            // Creator and modifier are set only when the CTF value has content; otherwise objectDO
            // keeps what it had. Both dates are copied unconditionally, including null.
            if (!StringUtil.isEmptyContents(ctfObject.getCreatedBy())) {
                objectDO.setCreatedBy(userService.getUsername(ctfObject.getCreatedBy()));
            }
            objectDO.setCreatedDate(ctfObject.getDateCreated());

            if (!StringUtil.isEmptyContents(ctfObject.getLastModifiedBy())) {
                objectDO.setLastModifiedBy(userService.getUsername(ctfObject.getLastModifiedBy()));
            }
            objectDO.setLastModifiedDate(ctfObject.getDateLastModified());
        }
        catch (NoSuchObjectException e) {
            // This should not happen
            throw new SfSystemException(e);
        }
    }

    private static CoreService getCoreService() {
        return ServiceUtil.getCoreService();
    }
}
