/*
 * Plain holder for one field's settings: its name, its table, and whether it is required, an
 * attachment or editable, each read and written through getters and setters.
 */
package net.telvonix.approval.card.beans;

public class AreaResp {
    private String fieldName;
    private boolean isRequired;
    private boolean isAttach;
    private boolean isEdit;
    private String tableName;

    /**
     * The boolean getters are named isIsRequired, isIsAttach and isIsEdit, so code that looks them
     * up by name must use these exact names.
     */
    public boolean isIsRequired() {
        return isRequired;
    }

    public void setIsRequired(boolean required) {
        isRequired = required;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public boolean isIsAttach() {
        return isAttach;
    }

    public void setIsAttach(boolean attach) {
        isAttach = attach;
    }

    public boolean isIsEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean edit) {
        isEdit = edit;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
