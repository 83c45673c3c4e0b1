/*
 * Runs FolderPreferenceRepository against the JPA persistence unit "test" and checks how folder
 * preferences are created and found by folder, user and name. repository() and entityManager() are
 * shared with PaginationDetailProcessorImplTest, which seeds its own rows through them. Each
 * repository gets a fresh EntityManager with a begun transaction that nothing here commits, so
 * rows created through it stay within that transaction.
 */
package com.galroto.ctf.common.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.galroto.ctf.common.model.FolderPreference;
import com.jalvinex.sf.server.types.FolderKey;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.persistence.Persistence;

import org.junit.Test;

public class FolderPreferenceRepositoryTest {

    /**
     * Created once when the class loads and shared by every repository() call.
     */
    static final EntityManagerFactory DATABASE = Persistence.createEntityManagerFactory("test");

    /** @return a repository on the in-memory database, in a transaction of its own that is never committed */
    public static FolderPreferenceRepository repository() {
        EntityManager em = DATABASE.createEntityManager();
        // The transaction is begun before the repository is handed out, so create can write at
        // once.
        em.getTransaction().begin();
        FolderPreferenceRepository repository = new FolderPreferenceRepository();
        // The field is set directly rather than injected, which needs it to be visible from this
        // package.
        repository.entityManager = em;
        return repository;
    }

    public static EntityManager entityManager(FolderPreferenceRepository repository) {
        return repository.entityManager;
    }

    @Test
    public void preferencesAreStoredAndFoundPerFolderAndUser() {
        FolderPreferenceRepository repository = repository();
        FolderKey bugs = new FolderKey("tracker1001");
        repository.create("wide", bugs, "user1001", "id,title,owner", false, "title", "asc");
        // This is the only one of user1001's tracker1001 preferences created with true, so the
        // default lookup must return it.
        FolderPreference byDefault = repository.create("compact", bugs, "user1001", "id,title", true, "id", "desc");
        repository.create("compact", new FolderKey("tracker1002"), "user1001", "id", true, "id", "asc");
        repository.create("mine", bugs, "user1002", "id", true, "id", "asc");

        assertEquals(byDefault.getId(), repository.findDefaultFolderPreference("tracker1001", "user1001").getId());
        assertEquals("id,title,owner", repository.findFolderPreferenceByNameUserAndFolder("wide", "user1001", "tracker1001").getVisibleColumns());
        List<String> names = new ArrayList<>();
        repository.findAllFolderPreferences(bugs, "user1001").forEach(preference -> names.add(preference.getName()));
        // Two of user1001's three preferences are on tracker1001, and they come back in name
        // order, not creation order.
        assertEquals(List.of("compact", "wide"), names);
        assertTrue(repository.findAllFolderPreferences(bugs, "user1003").isEmpty());
        // A user with no preferences gets an empty list from the find-all query but
        // NoResultException from the default lookup.
        assertThrows(NoResultException.class, () -> repository.findDefaultFolderPreference("tracker1001", "user1003"));
    }
}
