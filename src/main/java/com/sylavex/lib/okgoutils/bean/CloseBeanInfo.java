/*
 * Carries one int, relationshipValue, which reads 0 until set and is stored unchecked.
 */
package com.sylavex.lib.okgoutils.bean;

public class CloseBeanInfo {

    private int relationshipValue;

    public int getRelationshipValue() {
        return relationshipValue;
    }

    public void setRelationshipValue(int relationshipValue) {
        this.relationshipValue = relationshipValue;
    }
}
