/*
 * Turns one field-versus-value comparison into an SQL condition whose value is left as a single ?
 * parameter. The value is kept apart and returned by getValue, so it can be bound to that
 * parameter in the same order the conditions are written.
 */
package com.jalvinex.sf.server.common.querygenerator.clause;

import com.jalvinex.sf.server.common.querygenerator.element.FieldElement;

/**
 * Compares a field with a value, a BindVariable or a constant; operators by code: 0 =, 1 <>,
 * 2 <, 3 <=, 4 >, 5 >=, 6 LIKE.
 */
public class EqualityClause {
    private static final String[] OPERATORS = { "=", "<>", "<", "<=", ">", ">=", "LIKE" };

    private final FieldElement mField;
    private final int mOperator;
    private final Object mValue;

    public EqualityClause(FieldElement field, int operator, Object value) {
        mField = field;
        mOperator = operator;
        mValue = value;
    }

    /** @return the condition with a parameter for the value */
    public String toSql() {
        // The operator code indexes OPERATORS directly, so it must lie in 0 to 6. Any other code
        // throws ArrayIndexOutOfBoundsException here rather than in the constructor. For example,
        // column path with code 3 gives "path <= ?".
        return mField.getColumnName() + " " + OPERATORS[mOperator] + " ?";
    }

    public Object getValue() {
        return mValue;
    }
}
