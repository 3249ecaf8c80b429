/*
 * Represents a node of a department tree that can be sent through an Android Parcel with all its
 * children. writeToParcel writes four strings and then the subclass list. The Parcel constructor,
 * reached through CREATOR, reads them back in the same order and recurses into each child.
 */
package cn.ralvonia.hospital.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class DepartmentChildren implements Parcelable {
    private String id;
    private String name;
    private String parentId;
    private String parentName;
    private List<DepartmentChildren> subclass;

    public DepartmentChildren() {
    }

    /**
     * Mirrors writeToParcel field for field; a change of order or count on either side misreads
     * all later data.
     */
    protected DepartmentChildren(Parcel in) {
        id = in.readString();
        name = in.readString();
        parentId = in.readString();
        parentName = in.readString();
        // Rebuilds the children by calling CREATOR once per element, so a tree three levels deep
        // recurses three times. A list written as null comes back null, and an empty list comes
        // back empty.
        subclass = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<DepartmentChildren> CREATOR = new Creator<DepartmentChildren>() {
        @Override
        public DepartmentChildren createFromParcel(Parcel in) {
            return new DepartmentChildren(in);
        }

        @Override
        public DepartmentChildren[] newArray(int size) {
            return new DepartmentChildren[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(parentId);
        dest.writeString(parentName);
        // Writes each child through its own writeToParcel, so the whole subtree goes into this
        // parcel.
        dest.writeTypedList(subclass);
    }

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

    public List<DepartmentChildren> getSubclass() {
        return subclass;
    }

    public void setSubclass(List<DepartmentChildren> subclass) {
        this.subclass = subclass;
    }

}
