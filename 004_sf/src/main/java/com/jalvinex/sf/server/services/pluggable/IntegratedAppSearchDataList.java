package com.jalvinex.sf.server.services.pluggable;

import com.galroto.ctf.base.util.ArrayUtil;
import com.jalvinex.sf.server.services.core.CustomDataList;

import java.io.Serializable;

/**
 * The data container for search set from an Integrated App.
 */
public class IntegratedAppSearchDataList <E extends IntegratedAppDataRow>
                            extends CustomDataList<E> implements Cloneable,Serializable {

    private static final long serialVersionUID = 1521852286681453265L;

    

    /**
     * The Result given by the Integrated App.
     */
    private String mIntegratedAppResultType;

    /**
     * List of other column names.
     */
    private String [] mOtherColumns;

    /**
     * @return Result given by the Integrated App.
     */
    public String getIntegratedAppResultType() {
        return mIntegratedAppResultType;
    }

    /**
     * Set the Result given by the integrated App.
     */
    public void setIntegratedAppResultType(String integratedAppResultType) {
        mIntegratedAppResultType = integratedAppResultType;
    }

    /**
     * Get other column names. This list does not include
     * the mandatory columns ProjectName and IntegratedAppLink.
     */
    public String[] getOtherColumns() {
        return mOtherColumns;
    }

    /**
     * Set other column names.
     */
    public void setOtherColumns(String[] otherColumns) {
        mOtherColumns = otherColumns;
    }

    @Override
    public boolean add(E o) {
       super.add(o);
       return true;
    }


    public Class<?> getRowClass() {
        return IntegratedAppDataRow.class;
    }

    /**
     * Adds the given tuple to this data list.
     *
     * @param columnData tuple to add
     * @return the created data row.
     */
    @Override
    public E addRow(Object[] columnData) {
        // Each call fills a fresh row, so rows never share state.
        return addRow(columnData, new IntegratedAppDataRow());
    }

    public E addRow(Object[] columnData, IntegratedAppDataRow dataRow) {
        int[] columnIds = getAvailableColumns();
        // columnData is read by its position among the available columns, not by column id. Both
        // arrays must therefore line up.
        for (int i = 0, cnt = columnIds.length; i < cnt; i++) {
            int columnId = columnIds[i];
            //columnId == 0->ProjectName
            //columnId == 1->IntegratedAppLink
            //columnId == 2->Others
            switch(columnId) {
                case IntegratedAppDataRow.PROJECTNAME:{
                    dataRow.setProjectName((String) (columnData[i]));
                    break;
                }
                case IntegratedAppDataRow.INTEGRATEDAPPLINK: {
                    dataRow.setIntegratedAppLink((String) (columnData[i]));
                    break;
                }
                // Only column id 2 fills the other details, from one comma-separated string. Ids 3
                // and up match no case and are dropped here.
                case IntegratedAppDataRow.OTHERS: {
                    dataRow.setOtherRowDetails(
                            ArrayUtil.stringtoArray((String) (columnData[i]),","));
                    break;
                }
                default:{
                    //ignore any other columns

                }
            }
         }
        add((E)dataRow);
        return (E)dataRow;
    }


    // ---- protected methods --------------------------------------------------

    /**
     * {@inheritDoc}
     */
    protected String getColumnName(int columnId) {
        return getColumnNameById(columnId);
    }

    /**
     * {@inheritDoc}
     */
    protected int getColumnId(String columnName) {
        return getColumnIdByName(columnName);
    }


    /**
     * Returns the column id for the given column name: 0 for ProjectName,
     * 1 for IntegratedAppLink, 2 and up for the other columns, -1 if unknown.
     */
    private int getColumnIdByName(String columnName) {
            // Fixed column names match regardless of case, but other column names must match
            // exactly.
            if (columnName.equalsIgnoreCase
                    (IntegratedAppDataRow.PROJECT_COLUMNNAME)) {
                return IntegratedAppDataRow.PROJECTNAME;
            }
            else if(columnName.equalsIgnoreCase
                (IntegratedAppDataRow.INTEGRATEDAPPLINK_COLUMNNAME)) {
                return IntegratedAppDataRow.INTEGRATEDAPPLINK;
            }
            else {
                int i;
                String [] columnNames = getOtherColumns();
                if (columnNames != null) {
                    for(i=0;i<columnNames.length;i++) {
                        if (columnName.equals(columnNames[i])) {
                            // Extra columns start at id 2. For example, with other columns
                            // ["A","B"], "B" maps to 3.
                            return i + IntegratedAppDataRow.OTHERS;
                        }
                    }
                }
            }
        // Returns -1 for a name not in this list, and also when no other columns are set.
        return -1;// does not exisit in this list
    }

    /**
     * Returns the column name for the given column id, or an empty string
     * if the id is unknown.
     */
    private String getColumnNameById(int id) {
        String [] otherColumnNames = getOtherColumns();

        if (id == IntegratedAppDataRow.PROJECTNAME) {
            return IntegratedAppDataRow.PROJECT_COLUMNNAME;
        }
        else if (id == IntegratedAppDataRow.INTEGRATEDAPPLINK) {
            return IntegratedAppDataRow.INTEGRATEDAPPLINK_COLUMNNAME;
        }
        else if((otherColumnNames != null) && (id >= IntegratedAppDataRow.OTHERS) && (id < otherColumnNames.length + IntegratedAppDataRow.OTHERS)) {
            return otherColumnNames[id - IntegratedAppDataRow.OTHERS];
        }
        return "";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Beyond the type check, equality is decided by CustomDataList.
        if (!(obj instanceof IntegratedAppSearchDataList)) {
            return false;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
