/*
 * Holds one serializable result row with a project name, an integrated-app link and an array of
 * extra values, each readable by an integer column id. Id 0 is the project name, 1 is the link,
 * and ids from 2 upward index into the extra array. Equality and hashing cover all three fields,
 * with the array compared by content.
 */
package com.jalvinex.sf.server.services.pluggable;

import com.jalvinex.sf.server.services.core.CustomDataRow;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public class IntegratedAppDataRow extends CustomDataRow implements Serializable{
    private static final long serialVersionUID = -8691107535859044501L;
    private String mProjectName;
    private String mIntegratedAppLink;
    private String[] mOtherRowDetails;

    /**
     * Column ids used by getColumnDataById; OTHERS is the id of the first extra value, so extra
     * values are offset by two.
     */
    public static final int PROJECTNAME = 0;
    public static final int INTEGRATEDAPPLINK = 1;
    public static final int OTHERS = 2;
    public static final String PROJECT_COLUMNNAME = "ProjectName";
    public static final String INTEGRATEDAPPLINK_COLUMNNAME = "IntegratedAppLink";


    /**
     * @return Returns the ProjectName.
     */
    public String getProjectName() {
        return mProjectName;
    }

    /**
     * @param projectName The ProjectName to set.
     */
    public void setProjectName(String projectName) {
        mProjectName = projectName;
    }

    /**
     * @return Returns the IntegratedAppLink.
     */
    public String getIntegratedAppLink() {
        return mIntegratedAppLink;
    }

    /**
     * @param integratedAppLink The IntegratedAppLink to set.
     */
    public void setIntegratedAppLink(String integratedAppLink) {
        mIntegratedAppLink = integratedAppLink;
    }

    /**
     * @return Returns the other row details.
     */
    public String[] getOtherRowDetails() {
        return mOtherRowDetails;
    }

    /**
     * @param otherRowDetails The other row details to set.
     */
    public void setOtherRowDetails(String[] otherRowDetails) {
        mOtherRowDetails = otherRowDetails;
    }

    public Object getColumnDataById(int columnId) {
        switch (columnId) {
            case PROJECTNAME:
                return mProjectName;
            case INTEGRATEDAPPLINK:
                return mIntegratedAppLink;
            default:
                // Maps the id to an array slot: id 4 gives index 2, returned only when the array
                // holds at least 3 entries. Otherwise, and for negative ids, control falls through
                // to the empty string.
                int index = columnId - OTHERS;
                if((columnId >= OTHERS) && (columnId < mOtherRowDetails.length + OTHERS)){
                    return mOtherRowDetails[index];
                }
        }
        // else
        return "";
    }

    @Override
    public boolean equals(Object object) {
        // Uses exact class equality rather than instanceof, so an instance of a subclass never
        // equals an instance of this class.
        if (object == null || !object.getClass().equals(this.getClass())) {
            return false;
        }
        IntegratedAppDataRow row = (IntegratedAppDataRow) object;
        return Objects.equals(mProjectName, row.mProjectName) && Objects.equals(mIntegratedAppLink, row.mIntegratedAppLink)
                && Arrays.equals(mOtherRowDetails, row.mOtherRowDetails);
    }

    @Override
    public int hashCode() {
        // Hashes the array by content to match Arrays.equals in equals, so equal rows always get
        // equal hash codes.
        return Objects.hash(mProjectName, mIntegratedAppLink, Arrays.hashCode(mOtherRowDetails));
    }
}
