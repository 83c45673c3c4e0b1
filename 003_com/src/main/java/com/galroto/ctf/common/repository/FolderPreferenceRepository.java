/*
 * Persists and looks up per-user folder view preferences, each holding a name, folder GUID, user
 * id, visible columns, sort columns and orders, and a default flag. Creation fills a new entity
 * and hands it to the base repository's create. Lookups run named JPA queries keyed by folder id
 * and user id, narrowed further by default flag or by preference name.
 */
package com.galroto.ctf.common.repository;

import com.galroto.ctf.common.model.FolderPreference;
import com.jalvinex.sf.server.types.FolderKey;

import java.util.List;

import javax.enterprise.context.Dependent;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

@Dependent
public class FolderPreferenceRepository extends BaseRepository<FolderPreference> {

    public FolderPreferenceRepository() {
        super(FolderPreference.class);
    }

    /**
     * The folder is taken as a FolderKey and only its GUID is stored, so folderKey must not be
     * null; the same instance passed to super.create is returned to the caller.
     */
    public FolderPreference create(String name, FolderKey folderKey, String userId, String visibleColumns,
                                   boolean defaultPreference, String sortColumns, String sortOrders) {
        FolderPreference fPreference = new FolderPreference();
        fPreference.setName(name);
        fPreference.setFolderId(folderKey.getGuid());
        fPreference.setUserId(userId);
        fPreference.setVisibleColumns(visibleColumns);
        fPreference.setDefaultPreference(defaultPreference);
        fPreference.setSortColumns(sortColumns);
        fPreference.setSortOrders(sortOrders);
        super.create(fPreference);
        return fPreference;
    }

    /**
     * getSingleResult makes this throw NoResultException when no default exists and
     * NonUniqueResultException when more than one matches, so callers must handle both.
     */
    public FolderPreference findDefaultFolderPreference(String folderId, String userId) {
        TypedQuery<FolderPreference> query = getEntityManager()
                .createNamedQuery("FolderPreference.findDefaultFolderPreference", FolderPreference.class);
        query.setParameter("folderId", folderId);
        query.setParameter("userId", userId);
        return query.getSingleResult();
    }

    public FolderPreference findFolderPreferenceByNameUserAndFolder(String name, String userId, String folderId) {
        TypedQuery<FolderPreference> query = getEntityManager()
                .createNamedQuery("FolderPreference.findFolderPreferenceByNameUserAndFolder", FolderPreference.class);
        query.setParameter("name", name);
        query.setParameter("folderId", folderId);
        query.setParameter("userId", userId);
        return query.getSingleResult();
    }

    /**
     * Unlike the two single-result lookups, this one takes a FolderKey and binds its GUID, and
     * uses an untyped Query, so the returned list is unchecked.
     */
    public List<FolderPreference> findAllFolderPreferences(FolderKey folderKey, String userId) {
        String namedQuery = "FolderPreference.findAllFolderPreferences";
        Query query = getEntityManager().createNamedQuery(namedQuery);
        query.setParameter("folderId", folderKey.getGuid());
        query.setParameter("userId", userId);

        return query.getResultList();
    }

}
