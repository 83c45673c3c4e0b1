/*
 * Checks the child-folder query against a real in-memory H2 database. It creates and fills a
 * folder table whose columns match FolderFields, binds that database under the server's data
 * source name, then runs ChildFolderListQuery for two parents and checks the ids and row counts
 * returned.
 */
package com.jalvinex.sf.server.apps.sfmain.core;

import static org.junit.Assert.assertEquals;

import com.jalvinex.sf.server.common.querygenerator.QueryConstants;
import com.jalvinex.sf.server.services.TestServices;
import com.jalvinex.sf.server.services.core.FolderList;
import com.jalvinex.sf.server.services.core.DataListIterator;
import com.jalvinex.sf.server.types.FolderPath;
import com.jalvinex.sf.server.types.ProjectPath;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

public class ChildFolderListQueryTest {

    @Test
    public void theChildFoldersOfAParentAreFoundByItsPaths() throws Exception {
        JdbcDataSource database = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection closes;
        // without it the table would vanish before the query runs.
        database.setURL("jdbc:h2:mem:folders;DB_CLOSE_DELAY=-1");
        try (Connection connection = database.getConnection(); Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE folder (id VARCHAR(20), title VARCHAR(50), path VARCHAR(100), parent_folder_path VARCHAR(100),"
                    + " project_path VARCHAR(100), is_deleted BOOLEAN)");
            // Each of the five rows tests one rule. There are two live children of tracker in
            // projects.alpha, a deleted child, a row in projects.beta with an equal path, and a
            // grandchild under tracker.bugs; only the first two may match tracker.
            statement.execute("INSERT INTO folder VALUES ('tracker1002', 'Bugs', 'tracker.bugs', 'tracker', 'projects.alpha', FALSE),"
                    + " ('tracker1001', 'All', 'tracker.all', 'tracker', 'projects.alpha', FALSE),"
                    + " ('tracker1003', 'Old', 'tracker.old', 'tracker', 'projects.alpha', TRUE),"
                    + " ('tracker1004', 'Bugs', 'tracker.bugs', 'tracker', 'projects.beta', FALSE),"
                    + " ('tracker1005', 'Open', 'tracker.bugs.open', 'tracker.bugs', 'projects.alpha', FALSE)");
        }
        // The database is bound before the first executeQuery, so the query has it in place to run
        // against.
        TestServices.bind(QueryConstants.DATA_SOURCE, database);

        FolderList children = ChildFolderListQuery.executeQuery(new FolderPath(new ProjectPath("projects.alpha"), "tracker"));
        List<Object> ids = new ArrayList<>();
        for (DataListIterator rows = children.getListIterator(); rows.next();) {
            ids.add(rows.getColumnData(0));
        }
        // tracker1001 is expected before tracker1002 although it was inserted second, so the order
        // of the result rows is part of what this assertion checks.
        assertEquals(List.of("tracker1001", "tracker1002"), ids);
        // The one row expected is tracker1005, the only folder in projects.alpha whose parent path
        // is tracker.bugs.
        assertEquals(1, ChildFolderListQuery.executeQuery(new FolderPath(new ProjectPath("projects.alpha"), "tracker.bugs")).size());
    }
}
