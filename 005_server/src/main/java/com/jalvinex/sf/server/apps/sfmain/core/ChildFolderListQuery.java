package com.jalvinex.sf.server.apps.sfmain.core;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.logging.Logger;
import com.jalvinex.sf.server.common.querygenerator.BindVariable;
import com.jalvinex.sf.server.common.querygenerator.Query;
import com.jalvinex.sf.server.common.querygenerator.QueryConstants;
import com.jalvinex.sf.server.common.querygenerator.QueryException;
import com.jalvinex.sf.server.common.querygenerator.clause.EqualityClause;
import com.jalvinex.sf.server.common.querygenerator.element.FieldElement;
import com.jalvinex.sf.server.fields.sfmain.FolderFields;
import com.jalvinex.sf.server.services.core.FolderList;
import com.jalvinex.sf.server.types.FolderPath;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Singleton that returns a prebuilt Query object for the generator.
 *
 */
public class ChildFolderListQuery {
    /** Project path bind variable */
    private static final String PROJECT_PATH = "projectPath";

    /** Parent folder path bind variable */
    private static final String PARENT_FOLDER_PATH = "parentFolderPath";

    /** Parent folder path pattern bind variable */
    private static final String PARENT_FOLDER_PATH_LIKE = "parentFolderPathLike";

    private static final Logger smLogger = Logger.getLogger(ChildFolderListQuery.class);

    /**
     * Built eagerly when the class loads. If building the query fails, the SfSystemException
     * escapes class initialisation and the class cannot be used.
     */
    private static final ChildFolderListQuery smQuery = new ChildFolderListQuery();
    private Query mQuery;

    /**
     * Default constructor should not be accessed
     */
    private ChildFolderListQuery() {
        try {
            FolderFields folder = new FolderFields();
            mQuery = FolderList.getBaseQuery(folder);
            final FieldElement projectPath = mQuery.getFieldElement("projectPathString");
            final FieldElement parentFolderPath = mQuery.getFieldElement("parentFolderPathString");
            final FieldElement childFolderPath = mQuery.getFieldElement("pathString");
            final FieldElement childFolderDeleted = mQuery.getFieldElement("deleted");

            // Operator 0 compares for equality; operator 6 matches the path against the bound pattern
            mQuery.addWhere(new EqualityClause(projectPath, 0, new BindVariable(PROJECT_PATH)));
            mQuery.addWhere(new EqualityClause(parentFolderPath, 0, new BindVariable(PARENT_FOLDER_PATH)));
            mQuery.addWhere(new EqualityClause(childFolderDeleted, 0, QueryConstants.BOOLEAN_FALSE));
            // Together with the equality on the parent path, this keeps only folders whose own
            // path lies beneath the parent's path.
            mQuery.addWhere(new EqualityClause(childFolderPath, 6, new BindVariable(PARENT_FOLDER_PATH_LIKE)));
            mQuery.addOrderByColumn(childFolderPath);

        } catch (QueryException e) {
            smLogger.fatal("Failed initializing ChildFolderListQuery", e);
            throw new SfSystemException(e);
        }
    }

    /**
     * Gets the query for FolderList
     *
     * @return Query generator Query
     */
    private Query getQuery() {
        return mQuery;
    }

    /**
     * Retrieves all of the folders under the parent folder
     * @param parentPath the path of the parent folder.
     * @return the list of children folders.
     */
    public static FolderList executeQuery(FolderPath parentPath) {

        // The single shared Query is not modified here; each call's values reach it only through
        // that call's own parameter map.
        Query query = smQuery.getQuery();
        Map<String, String> paramMap = new HashMap<String, String>();
        // parentPath must not be null, since its getters are called without a check.
        paramMap.put(PROJECT_PATH, parentPath.getProjectPathString());
        paramMap.put(PARENT_FOLDER_PATH, parentPath.getFolderPathString());
        // The trailing dot keeps sibling names apart. For example, parent "a.b" becomes the
        // pattern "a.b.%", which matches "a.b.c" but not "a.bc".
        paramMap.put(PARENT_FOLDER_PATH_LIKE, parentPath.getFolderPathString() + ".%");
        return (FolderList) query.execute(new FolderList(), paramMap);
    }
}
