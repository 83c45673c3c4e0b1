/*
 * Checks the XML export of data lists: columns renamed or left out, multi-select values expanded,
 * per-column handlers, escaping, and the supported formats. It then runs the same export on
 * integrated-app search results, whose extra columns come from one comma-separated value.
 */
package com.jalvinex.sf.server.services.applicationexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.jalvinex.sf.server.integration.codesearch.CodeSearchDataRow;
import com.jalvinex.sf.server.services.core.DataList;
import com.jalvinex.sf.server.services.pluggable.IntegratedAppSearchDataList;
import com.jalvinex.sf.server.types.ValueMap;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class DataListExportResultTest {

    /**
     * Translates the result to XML, checks the MIME type and decodes the bytes as UTF-8.
     */
    static String xml(ExportResult result, Map options) throws Exception {
        ExportDO export = result.translate("xml", options);
        assertEquals("text/xml", export.getMimeType());
        return new String(export.getData(), StandardCharsets.UTF_8);
    }

    @Test
    public void aDataListIsTranslatedToXmlWithItsOptions() throws Exception {
        // The five columns exercise one rule each: escaping, leaving out DELETED__, expanding a
        // ValueMap, renaming pp_projectPath, and a custom handler.
        DataList list = new DataList("title", "DELETED__", "multiselect", "pp_projectPath", "priority");
        ValueMap multiselect = new ValueMap();
        multiselect.put("fld1001", new String[] { "red", "blue" });
        list.addRow(new Object[] { "Crash <on> save", Boolean.FALSE, multiselect, "projects.alpha", 2 });
        DataListExportOptions options = new DataListExportOptions();
        options.setColumnHandlerForColumn("priority", new ColumnHandler() {
            public Map<String, String> getColumnAttributes() {
                return Map.of("type", "int");
            }

            public String getTranslatedValue(String value) {
                return "P" + value;
            }
        });
        DataListExportResult result = new DataListExportResult(list);

        // Options travel in the map under DATA_LIST_EXPORT_OPTIONS; each field is a field-name
        // line followed by field-value lines, indented six spaces.
        String xml = xml(result, Map.of(DataListExportResult.DATA_LIST_EXPORT_OPTIONS, options));
        assertTrue(xml.contains("<field-name>title</field-name>\n      <field-value>Crash &lt;on&gt; save</field-value>"));
        assertFalse(xml.contains("DELETED__"));
        // Each ValueMap entry becomes its own field, named by its key, with one value element per
        // selected value.
        assertTrue(xml.contains("<field-name>fld1001</field-name>\n      <field-value>red</field-value>\n      <field-value>blue</field-value>"));
        assertTrue(xml.contains("<field-name>SfMain_Item_folder_project_path</field-name>\n      <field-value>projects.alpha</field-value>"));
        // The handler receives 2 as text and returns P2, and its attributes appear on the value
        // element.
        assertTrue(xml.contains("<field-value type=\"int\">P2</field-value>"));
        assertEquals(Set.of("xml", "binaryContent"), result.getSupportedTranslations());
        // binaryContent is listed as supported, yet a data list cannot produce it.
        assertThrows(UnsupportedTransformationException.class, () -> result.translate("binaryContent", null));
        // A list with columns but no rows counts as empty.
        assertTrue(new DataListExportResult(new DataList("title")).isEmpty());
    }

    @Test
    public void integratedAppSearchResultsAreListedWithTheirOtherColumns() throws Exception {
        IntegratedAppSearchDataList<com.jalvinex.sf.server.services.pluggable.IntegratedAppDataRow> results = new IntegratedAppSearchDataList<>();
        results.setOtherColumns(new String[] { "Build", "Status" });
        // The third value holds the other columns, split at commas and trimmed, so "42, passed"
        // gives Build 42 and Status passed.
        results.addRow(new Object[] { "Alpha", "https://ci.example.com/alpha", "42, passed" });
        results.addRow(new Object[] { "Beta", "https://ci.example.com/beta", "7,failed" });

        assertEquals(2, results.size());
        IntegratedAppSearchDataList<com.jalvinex.sf.server.services.pluggable.IntegratedAppDataRow> alphaOnly = new IntegratedAppSearchDataList<>();
        alphaOnly.setOtherColumns(new String[] { "Build", "Status" });
        alphaOnly.addRow(new Object[] { "Alpha", "https://ci.example.com/alpha", "42, passed" });
        alphaOnly.addRow(new Object[] { "Alpha", "https://ci.example.com/alpha", "42, passed" });
        // Lists compare by their rows, so a repeated Alpha row differs from Alpha followed by
        // Beta.
        assertNotEquals(results, alphaOnly);
        CodeSearchDataRow alpha = new CodeSearchDataRow();
        alpha.setProjectName("Alpha");
        // Rows compare by their values, so a project name alone makes two rows differ.
        assertNotEquals(alpha, new CodeSearchDataRow());
        // Null options give the default export, with the first column named ProjectName.
        String xml = xml(new DataListExportResult(results), null);
        assertTrue(xml.contains("<field-name>ProjectName</field-name>\n      <field-value>Beta</field-value>"));
        assertTrue(xml.contains("<field-name>Status</field-name>\n      <field-value>passed</field-value>"));
        assertTrue(xml.contains("<field-name>Build</field-name>\n      <field-value>7</field-value>"));
    }
}
