/*
 * Builds one SELECT from a field-to-column map, equality clauses and order-by fields, then runs it
 * and appends each result row to a DataList. Clauses bind in the order they were added, each
 * filling the next parameter, and BindVariable values are taken from the parameter map at run
 * time. execute rebuilds the SQL from the current state, so the query must be complete before it
 * runs.
 */
package com.jalvinex.sf.server.common.querygenerator;

import com.jalvinex.sf.server.common.querygenerator.clause.EqualityClause;
import com.jalvinex.sf.server.common.querygenerator.element.FieldElement;
import com.jalvinex.sf.server.services.core.DataList;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Selects every field of a table where all clauses hold, in the order of the order-by columns;
 * values go in as parameters. It runs on the server's data source (QueryConstants.DATA_SOURCE).
 */
public class Query {
    private final String mTable;
    /**
     * Maps field name to column; the order of its values fixes both the SELECT list and the
     * position of each value in a result row.
     */
    private final Map<String, String> mColumnsByField;
    private final List<EqualityClause> mWhere = new ArrayList<>();
    private final List<FieldElement> mOrderBy = new ArrayList<>();

    public Query(String table, Map<String, String> columnsByField) {
        mTable = table;
        mColumnsByField = columnsByField;
    }

    /**
     * Only fields in the map can be used; an unknown field throws QueryException.
     */
    public FieldElement getFieldElement(String fieldName) throws QueryException {
        String column = mColumnsByField.get(fieldName);
        if (column == null) {
            throw new QueryException("no field " + fieldName + " in " + mTable, null);
        }
        return new FieldElement(fieldName, column);
    }

    public void addWhere(EqualityClause clause) {
        mWhere.add(clause);
    }

    public void addOrderByColumn(FieldElement field) {
        mOrderBy.add(field);
    }

    /** @return the statement, with a parameter for each clause's value */
    public String toSql() {
        // Table T with columns a and b, one clause and order by a gives "SELECT a, b FROM T WHERE
        // <clause> ORDER BY a".
        StringJoiner sql = new StringJoiner(", ", "SELECT ", " FROM " + mTable);
        mColumnsByField.values().forEach(sql::add);
        // The empty value drops WHERE, and ORDER BY below, entirely when nothing was added.
        StringJoiner where = new StringJoiner(" AND ", " WHERE ", "").setEmptyValue("");
        mWhere.forEach(clause -> where.add(clause.toSql()));
        StringJoiner order = new StringJoiner(", ", " ORDER BY ", "").setEmptyValue("");
        mOrderBy.forEach(field -> order.add(field.getColumnName()));
        return sql + where.toString() + order;
    }

    /** Adds the rows found to the list, with the bind variables' values from the parameters. */
    public DataList execute(DataList list, Map<String, String> parameters) {
        try (Connection connection = ((DataSource) new InitialContext().lookup(QueryConstants.DATA_SOURCE)).getConnection();
                PreparedStatement statement = connection.prepareStatement(toSql())) {
            for (int i = 0; i < mWhere.size(); i++) {
                Object value = mWhere.get(i).getValue();
                // Clause i fills parameter i + 1, so each clause's SQL must hold exactly one
                // marker; a variable name missing from the map binds null.
                statement.setObject(i + 1, value instanceof BindVariable ? parameters.get(((BindVariable) value).getName()) : value);
            }
            try (ResultSet rows = statement.executeQuery()) {
                while (rows.next()) {
                    Object[] row = new Object[mColumnsByField.size()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = rows.getObject(i + 1);
                    }
                    // Rows go through the list's addRow, so a CustomDataList builds its typed rows
                    // from them.
                    list.addRow(row);
                }
            }
            return list;
        } catch (SQLException | NamingException e) {
            // Both kinds of failure are wrapped in an unchecked exception carrying the SQL text;
            // try-with-resources has already closed the statement and the connection by this
            // point.
            throw new IllegalStateException(new QueryException("cannot run " + toSql(), e));
        }
    }
}
