package com.jalvinex.sf.server.services.applicationexport;

import com.jalvinex.sf.common.util.ExportHelper;
import com.jalvinex.sf.server.services.core.DataList;
import com.jalvinex.sf.server.services.core.DataListIterator;
import com.jalvinex.sf.server.types.ValueMap;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <p>Title: DataListExportResult.java</p>
 * <p>Description: This class exports the Data List into XML.</p>
 *
 */
public class DataListExportResult implements ExportResult {

    // ---- constructors -------------------------------------------------------

    public DataListExportResult(DataList dataList) {
        // Starts with empty options, so every column uses the default string handler unless
        // handlers come in through the options map passed to translate.
        mDataList = dataList;
        mDefaultOptions = new DataListExportOptions();
    }

    /**
     * The options must not be null, because translation reads handlers from them. Handlers passed
     * to translate are merged into this object.
     */
    public DataListExportResult(DataList dataList, DataListExportOptions options) {
        mDataList = dataList;
        mDefaultOptions = options;
    }


    // ---- public methods -----------------------------------------------------

    @Override
    public Collection<String> getSupportedTranslations() {
        Set<String> supportedTranslations = new HashSet<String>();
        supportedTranslations.add(TRANSLATION_XML);
        supportedTranslations.add(TRANSLATION_BINARY);
        return supportedTranslations;
    }

    /**
     * Only "xml" produces output. Any other name throws UnsupportedTransformationException,
     * including null and "binaryContent", which is listed as supported.
     */
    @Override
    public ExportDO translate(String translation, @SuppressWarnings("rawtypes")Map options)
        throws UnsupportedTransformationException {

        // Determine options to send to export handler
        // Get incomming options if avaialbe
        DataListExportOptions executionDataListExportOptions = null;
        // The value under DATA_LIST_EXPORT_OPTIONS must be a DataListExportOptions or absent. Any
        // other type fails the cast.
        if (options != null) {
            executionDataListExportOptions =
                (DataListExportOptions) options.get(DATA_LIST_EXPORT_OPTIONS);
        }

        // do it
        if (TRANSLATION_XML.equals(translation)) {
            return translateToXml(executionDataListExportOptions);
        }
        else {
            throw new UnsupportedTransformationException(translation);
        }
    }

    @Override
    public boolean isEmpty() {
        // A null list and a list with no rows both count as empty.
        return ((mDataList == null) || (mDataList.size() == 0));
    }

    // ---- private methods ----------------------------------------------------

    /** It adds the defaultOptinos and the incomming options to the execution
     *  options.
     *  @assume defaultOptions is already set by the constructor.
     *          executionExportOptions could be null
     */
    private DataListExportOptions getOptions(DataListExportOptions executionExportOptions) {
        // fill in options
        DataListExportOptions executionDataListExportOptions = mDefaultOptions;
        // The incoming handlers are merged into mDefaultOptions itself, not into a copy. They
        // therefore stay in effect for later translations of this result and override defaults for
        // the same column.
        if (executionExportOptions != null) {
            executionDataListExportOptions.addOptions(executionExportOptions);
        }
        return executionDataListExportOptions;
    }

    // XML TRANSLATION ------------------------------------------------------------

    private ExportDO translateToXml(DataListExportOptions executionExportOptions) {
        String xmlData = getXmlFromDataList(mDataList, getOptions(executionExportOptions));
        // The declaration names no encoding, so XML readers assume UTF-8, which matches these
        // bytes.
        return new ExportDO("text/xml", xmlData.getBytes(StandardCharsets.UTF_8));
    }

    private String getXmlFromDataList(DataList dataList, DataListExportOptions dataListExportOptions) {
        DataListIterator iterator = dataList.getListIterator();
        String[] columnNames = dataList.getColumnNames();

        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\"?>\n");
        buffer.append("<!DOCTYPE datalist PUBLIC \"-//Example Vendor, Inc..//DTD DataList Export 1.1//EN\"\n");
        buffer.append("    \"http://www.vendor.example/sf/dtd/sf-datalist-export_1_1.dtd\">\n\n");
        buffer.append("<datalist>\n");
        // Writes one element per row. Column index i is used both for the name and for
        // getColumnData(i), so the two must keep the same order.
        while (iterator.next()) {
            buffer.append("  <element>\n");
            for (int i = 0; i < columnNames.length; i++) {
                String columnName = columnNames[i];
                // The "DELETED__" column is never written.
                if (!"DELETED__".equals(columnName)) {
                    ColumnHandler columnHandler = dataListExportOptions.getColumnHandlerForColumn(columnName);
                    Object rawValue = iterator.getColumnData(i);

                    // special handling for multiselect column
                    if (columnName.equals("multiselect") && (rawValue instanceof ValueMap)) {
                        appendMultiSelectFieldsForXml((ValueMap)rawValue, buffer);
                    }
                    // special handling for project path and folder path column
                    else if (columnName.equals(PROJECT_PATH_COLUMN_NAME_POST_PROCESSOR) && (rawValue instanceof String)) {
                        appendProjectPathAndFolderPathFieldsForXml("SfMain_Item_folder_project_path", (String)rawValue, buffer);
                    }
                    else if (columnName.equals(FOLDER_PATH_COLUMN_NAME_POST_PROCESSOR) && (rawValue instanceof String)) {
                        appendProjectPathAndFolderPathFieldsForXml("SfMain_Item_folder_path", (String)rawValue, buffer);
                    }
                    else {
                        buffer.append("    <field>\n");
                        buffer.append("      <field-name>");
                        buffer.append(columnName);
                        buffer.append("</field-name>\n");
                        buffer.append("      <field-value");

                        // Attributes are written as key="value" pairs in the map's iteration
                        // order.
                        if (dataListExportOptions.getColumnHandlerForColumn(columnName).getColumnAttributes() != null) {
                            Map<String, String> attributes = columnHandler.getColumnAttributes();
                            for (Map.Entry<String, String> columnAttribute : attributes.entrySet()) {
                                buffer.append(" " + columnAttribute.getKey() + "=\"" + columnAttribute.getValue() + "\"");
                            }
                        }

                        buffer.append(">");
                        // translate the value!
                        String value = ExportHelper.getStringForData(rawValue);
                        buffer.append(columnHandler.getTranslatedValue(value));
                        buffer.append("</field-value>\n");
                        buffer.append("    </field>\n");
                    }
                }
            }
            buffer.append("  </element>\n");
        }
        buffer.append("</datalist>");
        return buffer.toString();
    }

    /**
     * Add the multi select field values to the StringBuffer
     *
     * @param fieldValueMap  Map of field ids and values
     * @param buffer  StringBuffer
     */
    private static void appendMultiSelectFieldsForXml(ValueMap fieldValueMap, StringBuffer buffer) {
        // An empty key set writes nothing, not even an empty field element.
        Set<String> names = fieldValueMap.keySet();
        if ((names == null) || (names.size() <= 0)) {
            return;
        }
        buffer.append("    <field>\n");
        String fieldId;
        String[] fieldValues;
        // All ids share a single field element, each name followed by its values. For example,
        // {a:["x","y"], b:null} gives name a, values x and y, then name b with one empty value.
        for (Iterator<String> it = names.iterator(); it.hasNext(); ) {
            fieldId = it.next();
            buffer.append("      <field-name>");
            buffer.append(ExportHelper.escapeStringForXml(fieldId));
            buffer.append("</field-name>\n");
            // value may be empty string no value selected, or null
            fieldValues = fieldValueMap.get(fieldId);
            if ((fieldValues != null) && (fieldValues.length != 0)) {
                for (int i = 0; i < fieldValues.length; i++) {
                    buffer.append("      <field-value>");
                    buffer.append(ExportHelper.escapeStringForXml(fieldValues[i]));
                    buffer.append("</field-value>\n");
                }
            }
            // no value selected
            else {
                buffer.append("      <field-value>");
                buffer.append("</field-value>\n");
            }
        }
        buffer.append("    </field>\n");
    }

    /**
     * Add the project path and folder path field values to the StringBuffer
     *
     * @param fieldName the name of the column
     * @param path the path whose value needs to be exported
     * @param buffer StringBuffer
     */
    private static void appendProjectPathAndFolderPathFieldsForXml(String fieldName, String path, StringBuffer buffer) {
        // value may be null
        if (path != null) {
            buffer.append("    <field>\n");
            buffer.append("      <field-name>");
            buffer.append(fieldName);
            buffer.append("</field-name>\n");
            buffer.append("      <field-value>");
            buffer.append(ExportHelper.escapeStringForXml(path));
            buffer.append("</field-value>\n");
        }
        buffer.append("    </field>\n");
    }

    // ---- private data -------------------------------------------------------

    /** the data list to translate. */
    private DataList mDataList;
    /** column handling options. */
    private DataListExportOptions mDefaultOptions;

    // types of translations supported
    private static final String TRANSLATION_XML = "xml";
    private static final String TRANSLATION_BINARY = "binaryContent";

    /** Key to get the execution export options. */
    public static final String DATA_LIST_EXPORT_OPTIONS = "dataListExportOptions";

    /**
     * These names are matched against the list's column names to pick the fixed export field
     * names.
     */
    public static final String FOLDER_PATH_COLUMN_NAME_POST_PROCESSOR = "pp_folderPath";
    public static final String PROJECT_PATH_COLUMN_NAME_POST_PROCESSOR = "pp_projectPath";

    /** Object prefix field is added now in the search result as a postprocessor. */
    public static final String OBJECT_PREFIX_COLUMN_NAME_POST_PROCESSOR = "pp_objectPrefix";
}
