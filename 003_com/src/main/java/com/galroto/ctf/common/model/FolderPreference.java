/*
 * JPA entity holding one user's saved view of one folder. The shown columns, sort columns and sort
 * orders are each kept as a single string. The named queries find the default view, a view by
 * name, or all views of a folder for a user, the last sorted by name.
 */
package com.galroto.ctf.common.model;

import com.galroto.ctf.server.user.jpa.JPAObject;

import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

/**
 * A user's named view of a folder: the columns shown and the sort order; one may be the default.
 */
@Entity
@NamedQueries({
    // The queries use the Java field names, so renaming a field breaks them; callers bind
    // :folderId and :userId, plus :name for the second. Nothing in this class keeps
    // defaultPreference true on only one row per folder and user, so the first query can match
    // several.
    @NamedQuery(name = "FolderPreference.findDefaultFolderPreference",
            query = "SELECT f FROM FolderPreference f WHERE f.folderId = :folderId AND f.userId = :userId AND f.defaultPreference = true"),
    @NamedQuery(name = "FolderPreference.findFolderPreferenceByNameUserAndFolder",
            query = "SELECT f FROM FolderPreference f WHERE f.name = :name AND f.userId = :userId AND f.folderId = :folderId"),
    @NamedQuery(name = "FolderPreference.findAllFolderPreferences",
            query = "SELECT f FROM FolderPreference f WHERE f.folderId = :folderId AND f.userId = :userId ORDER BY f.name") })
public class FolderPreference extends JPAObject {
    private String name;
    private String folderId;
    private String userId;
    private String visibleColumns;
    // Only the default query tests this flag; false until set.
    private boolean defaultPreference;
    private String sortColumns;
    private String sortOrders;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVisibleColumns() {
        return visibleColumns;
    }

    public void setVisibleColumns(String visibleColumns) {
        this.visibleColumns = visibleColumns;
    }

    public boolean isDefaultPreference() {
        return defaultPreference;
    }

    public void setDefaultPreference(boolean defaultPreference) {
        this.defaultPreference = defaultPreference;
    }

    public String getSortColumns() {
        return sortColumns;
    }

    public void setSortColumns(String sortColumns) {
        this.sortColumns = sortColumns;
    }

    public String getSortOrders() {
        return sortOrders;
    }

    public void setSortOrders(String sortOrders) {
        this.sortOrders = sortOrders;
    }
}
