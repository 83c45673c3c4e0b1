/*
 * Runs PaginationDetailProcessorImpl against real FolderPreference rows in the test database. It
 * covers filters, sorting, page size, page number and count queries, both on the entity itself and
 * on selected aliases with extra predicates from the caller. preferences() seeds five rows and
 * sets the processor's private registry and configurationService fields by reflection. It also
 * sets the pagination batch size to 2, the page size used when a detail sets no limit.
 */
package com.galroto.ctf.ejb.processor;

import static org.junit.Assert.assertEquals;

import com.galroto.ctf.base.util.Triple;
import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.filter.Filter;
import com.galroto.ctf.common.filter.SortCriteria;
import com.galroto.ctf.common.filter.StringFilterOperator;
import com.galroto.ctf.common.model.FolderPreference;
import com.galroto.ctf.common.pagination.PaginationDetail;
import com.galroto.ctf.common.repository.FolderPreferenceRepositoryTest;
import com.galroto.ctf.configuration.service.ConfigurationHelperBean;
import com.galroto.ctf.server.user.jpa.JPAObject;
import com.jalvinex.sf.common.configuration.SfConfiguration;
import com.jalvinex.sf.server.types.FolderKey;

import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Tuple;
import javax.persistence.criteria.Predicate;

import org.junit.Before;
import org.junit.Test;

public class PaginationDetailProcessorImplTest {
    enum PreferenceField implements Field {
        /**
         * Each constant carries the FolderPreference attribute name that the filters and sort
         * criteria are resolved against.
         */
        NAME("name"), USER("userId"), COLUMNS("visibleColumns");

        final String name;

        PreferenceField(String name) {
            this.name = name;
        }

        @Override
        public String getFieldName() {
            return name;
        }
    }

    EntityManager em;
    PaginationDetailProcessorImpl processor = new PaginationDetailProcessorImpl<>();

    @Before
    public void preferences() throws Exception {
        com.galroto.ctf.common.repository.FolderPreferenceRepository repository = FolderPreferenceRepositoryTest.repository();
        for (String name : new String[] { "delta", "alpha", "echo", "charlie", "bravo" }) {
            // Only "echo" belongs to user1002; every row's visible columns are "id," plus its own
            // name, which the CONTAINS filter below searches.
            repository.create(name, new FolderKey("tracker1001"), name.startsWith("e") ? "user1002" : "user1001", "id," + name, false, "id", "asc");
        }
        em = FolderPreferenceRepositoryTest.entityManager(repository);
        for (String field : new String[] { "registry", "configurationService" }) {
            // The fields are private, so setAccessible is needed before setting them.
            java.lang.reflect.Field injected = PaginationDetailProcessorImpl.class.getDeclaredField(field);
            injected.setAccessible(true);
            injected.set(processor, field.equals("registry") ? new FilterProcessorRegistry<>() : new ConfigurationHelperBean());
        }
        // A batch size of 2 is the page size that the first two assertions rely on.
        SfConfiguration.getConfiguration().setPaginationBatchSize(2);
    }

    static List<String> names(List<? extends FolderPreference> preferences) {
        List<String> names = new ArrayList<>();
        preferences.forEach(preference -> names.add(preference.getName()));
        return names;
    }

    @Test
    public void filteredSortedPagesOfAnEntity() {
        PaginationDetail<Field, FolderPreference> detail = new PaginationDetail<>();
        detail.getFilters().add(new Filter<Field>(PreferenceField.USER, StringFilterOperator.EQUALS, "user1001"));
        detail.getFilters().add(new Filter<Field>(PreferenceField.COLUMNS, StringFilterOperator.CONTAINS, "a"));
        detail.getSortCriteriaList().add(new SortCriteria<Field>(PreferenceField.NAME, true));

        // Four rows match, user1001's alpha, bravo, charlie and delta, since each "id,<name>"
        // contains "a"; sorted ascending by name, page 0 of size 2 holds the first two.
        assertEquals(List.of("alpha", "bravo"), names(processor.processPaginationDetail(em, detail, FolderPreference.class).getResultList()));
        // Page numbers start at 0, so page 1 holds the third and fourth rows.
        detail.setCurrentPageNumber(1);
        assertEquals(List.of("charlie", "delta"), names(processor.processPaginationDetail(em, detail, FolderPreference.class).getResultList()));
        detail.setLimit(1);
        // With limit 1 and page 1, the page starts at row 1 counting from 0, which is bravo.
        assertEquals(List.of("bravo"), names(processor.processPaginationDetail(em, detail, FolderPreference.class).getResultList()));
        // The count ignores paging and returns all four matching rows.
        assertEquals(4L, (long) processor.processPaginationDetailReturnCountQuery(em, detail, FolderPreference.class).getSingleResult());
    }

    @Test
    public void selectedAliasesOfRootsWithTheCallersConditions() {
        PaginationDetail<Field, Tuple> detail = new PaginationDetail<>();
        detail.getFilters().add(new Filter<Field>(PreferenceField.USER, StringFilterOperator.NOT_EQUALS, "user1002"));
        detail.getSortCriteriaList().add(new SortCriteria<Field>(PreferenceField.NAME, false));
        Map<String, String> selected = new LinkedHashMap<>();
        selected.put("name", "name");
        selected.put("userId", "userId");
        selected.put("dateCreated", "dateCreated");
        // One root, aliased "f", over FolderPreference; each entry names an attribute to select
        // and its alias, and here the two match, so Tuple.get("name") works either way.
        List<Triple<String, Class<? extends JPAObject>, Map<String, String>>> criteria = List.of(new Triple<>("f", FolderPreference.class, selected));
        // Adds name < "d" on the root aliased "f", on top of the detail's own filters.
        CriteriaCallBack beforeD = (builder, roots) -> new Predicate[] { builder.lessThan(roots.get("f").get("name"), "d") };

        // Excluding user1002 and keeping names before "d" leaves alpha, bravo and charlie: 3.
        assertEquals(3, processor.processPaginationDetailReturnCount(em, detail, Tuple.class, criteria, beforeD));
        List<String> names = new ArrayList<>();
        for (Object row : processor.processPaginationDetail(em, detail, Tuple.class, criteria, beforeD).getResultList()) {
            names.add(((Tuple) row).get("name", String.class));
        }
        // Sorted descending by name, page 0 of size 2 gives charlie and then bravo.
        assertEquals(List.of("charlie", "bravo"), names);
    }
}
