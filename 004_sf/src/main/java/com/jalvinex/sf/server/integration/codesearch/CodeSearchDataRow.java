package com.jalvinex.sf.server.integration.codesearch;

import com.jalvinex.sf.server.services.core.CustomDataRow;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * This class represents a CodeSearchDataRow object.
 */
public class CodeSearchDataRow extends CustomDataRow implements Serializable {

    /**
     * Default serialIdentifier
     */
    private static final long serialVersionUID = 4862165242747177137L;

    // Integer Constants for columns
    /**
     * The Constant PROJECTNAME.
     */
    public static final int PROJECTNAME = 0;

    /**
     * The Constant FILENAME.
     */
    public static final int FILENAME = 1;

    /**
     * The Constant SNIPPET.
     */
    public static final int SNIPPET = 2;

    /**
     * The Constant PROJECTPATH.
     */
    public static final int PROJECTPATH = 3;

    /**
     * The Constant REPOSITORYPATH.
     */
    public static final int REPOSITORYPATH = 4;

    /**
     * The Constant FILELOCATION.
     */
    public static final int FILELOCATION = 5;

    /**
     * The Constant SCMADAPTERNAME.
     */
    public static final int SCMADAPTERNAME = 6;

    /**
     * The Constant HREF.
     */
    public static final int HREF = 7;

    /**
     * The Constant Repository Name.
     */
    public static final int REPOSITORYNAME = 8;

    /** Project Name */
    private String mProjectName;

    /** File Name */
    private String mFileName;

    /** Snippet */
    private List<String> mSnippet;

    /** CodeSearch FileLocation. */
    private List<String> mFileLocation;

    /** Project path */
    private String mProjectPath;

    /** Repository path */
    private String mRepositoryPath;

    /** SCM Adapter Name */
    private String mScmAdapterName;

    /** http access */
    private String mHref;
    
    /** Repository Name */
    private String mRepositoryName;
    
    /** ProjectName Column Name. */
    public static final String PROJECT_COLUMNNAME = "ProjectName";

    /** FileName Column Name. */
    public static final String FILENAME_COLUMNNAME = "FileName";

    /** Snippet Column Name. */
    public static final String SNIPPET_COLUMNNAME = "Snippet";

    /** ProjectPath Column Name. */
    public static final String PROJECTPATH_COLUMNNAME = "ProjectPath";

    /** FileLocation Column Name. */
    public static final String FILELOCATION_COLUMNNAME = "FileLocation";

    /** RepositoryPath Column Name. */
    public static final String REPOPATH_COLUMNNAME = "RepositoryPath";

    /** ScmAdapter Column Name. */
    public static final String SCMADAPTER_COLUMNNAME = "ScmAdapter";

    /** Href */
    public static final String HREF_COLUMNNAME = "Href";

    /** RepositoryName Column Name. */
    public static final String REPOSITORY_COLUMNNAME = "RepositoryName";

    /**
     * Gets the project name.
     * @return the projectName
     */
    public String getProjectName() {
        return mProjectName;
    }

    /**
     * Sets the project name.
     * @param projectName
     *            the projectName to set
     */
    public void setProjectName(String projectName) {
        this.mProjectName = projectName;
    }

    /**
     * Gets the file name.
     * @return the fileName
     */
    public String getFileName() {
        return mFileName;
    }

    /**
     * Sets the file name.
     * @param fileName
     *            the fileName to set
     */
    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    /**
     * Gets the snippet.
     * @return the snippet
     */
    public List<String> getSnippet() {
        // Returns the stored list itself, so changes by the caller affect this row.
        return mSnippet;
    }

    /**
     * Sets the snippet.
     * @param snippet
     *            the snippet to set
     */
    public void setSnippet(List<String> snippet) {
        this.mSnippet = snippet;
    }

    /**
     * Gets the project path.
     * @return the projectPath
     */
    public String getProjectPath() {
        return mProjectPath;
    }

    /**
     * Sets the project path.
     * @param projectPath
     *            the projectPath to set
     */
    public void setProjectPath(String projectPath) {
        this.mProjectPath = projectPath;
    }

    /**
     * Gets the repository path
     * @return the repositoryPath
     */
    public String getRepositoryPath() {
        return mRepositoryPath;
    }

    /**
     * Sets the repository path.
     * @param repoPath
     *            the repositoryPath to set
     */
    public void setRepositoryPath(String repoPath) {
        this.mRepositoryPath = repoPath;
    }

    /**
     * Gets the file locations.
     * @return the fileLocations
     */
    public List getFileLocations() {
        // Returns the raw stored list, not a copy. It is null until set.
        return mFileLocation;
    }

    /**
     * Sets the file locations.
     * @param fileLocns
     *            the fileLocations to set
     */
    public void setFileLocations(List fileLocns) {
        // The raw List is assigned to a List<String> field without checking its elements.
        // Non-string entries show up only when a caller reads them as strings.
        this.mFileLocation = fileLocns;
    }

    /**
     * Gets the SCM Adapter name.
     * @return the scmAdapterName
     */
    public String getScmAdapterName() {
        return mScmAdapterName;
    }

    /**
     * Sets the SCM Adapter name.
     * @param adapterName
     *            the scmAdapterName to set
     */
    public void setScmAdapterName(String adapterName) {
        this.mScmAdapterName = adapterName;
    }

    /**
     * Gets the href.
     * @return the href
     */
    public String getHref() {
        return mHref;
    }

    /**
     * Sets the href.
     * @param href
     *            the href to set
     */
    public void setHref(String href) {
        this.mHref = href;
    }

    /**
     * Returns the repository name
     * @return mRepositoryName
     */
    public String getRepositoryName() {
        return mRepositoryName;
    }

    /**
     * Sets the repository name
     * @param repositoryName
     *            the repositoryName to set
     */
    public void setRepositoryName(String repositoryName) {
        this.mRepositoryName = repositoryName;
    }
    /**
     * Returns the data at the column specified using the column Id
     * @param columnId the column id
     * @return the column data, or an empty string for an unknown column
     */
    protected Object getColumnDataById(int columnId) {
        // Column ids are the constants 0 to 8 declared above. Adding a column needs a new id, a
        // column-name constant, a field and a case here.
        switch (columnId) {
            case PROJECTNAME:
                return mProjectName;
            case FILENAME:
                return mFileName;
            case SNIPPET:
                // SNIPPET and FILELOCATION return Lists, while every other column returns a String
                // (possibly null). Callers must handle both types.
                return mSnippet;
            case PROJECTPATH:
                return mProjectPath;
            case REPOSITORYPATH:
                return mRepositoryPath;
            case FILELOCATION:
                return mFileLocation;
            case SCMADAPTERNAME:
                return mScmAdapterName;
            case HREF:
                return mHref;
            case REPOSITORYNAME:
                return mRepositoryName;
            default:
                // An unknown id yields an empty string rather than null or an exception, so an
                // out-of-range id is not reported.
                return ("");
        }
    }

    /**
     * Overrides equals; rows of the same class with the same column values are equal.
     *
     * @param object the object to compare with
     * @return true if the object is of the same class and holds the same values
     */
    @Override
    public boolean equals(Object object) {
        // An instance of a subclass is never equal to a plain CodeSearchDataRow, because getClass
        // is compared rather than instanceof.
        if (object == null || !object.getClass().equals(this.getClass())) {
            return false;
        }
        CodeSearchDataRow row = (CodeSearchDataRow) object;
        return Objects.equals(mProjectName, row.mProjectName) && Objects.equals(mFileName, row.mFileName)
                && Objects.equals(mSnippet, row.mSnippet) && Objects.equals(mFileLocation, row.mFileLocation)
                && Objects.equals(mProjectPath, row.mProjectPath) && Objects.equals(mRepositoryPath, row.mRepositoryPath)
                && Objects.equals(mScmAdapterName, row.mScmAdapterName) && Objects.equals(mHref, row.mHref)
                && Objects.equals(mRepositoryName, row.mRepositoryName);
    }

    /**
     * Overrides hashCode
     *
     * @return the hash code
     */
    @Override
    public int hashCode() {
        // From the same values that equals compares.
        return Objects.hash(mProjectName, mFileName, mSnippet, mFileLocation, mProjectPath, mRepositoryPath, mScmAdapterName,
                mHref, mRepositoryName);
    }

}
