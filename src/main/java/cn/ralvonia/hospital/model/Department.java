/*
 * Holds one department with its id, name, parent id and parent name, and a subclass list of
 * DepartmentChildren whose own subclass lists can nest further levels.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class Department implements Serializable {
    private String id;
    private String name;
    private List<DepartmentChildren> subclass;
    /**
     * parentId and parentName are kept beside id as plain values; nothing here checks them against
     * another Department.
     */
    private String parentId;
    private String parentName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DepartmentChildren> getSubclass() {
        return subclass;
    }

    public void setSubclass(List<DepartmentChildren> subclass) {
        this.subclass = subclass;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

}
