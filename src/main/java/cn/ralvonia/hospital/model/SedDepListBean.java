/*
 * Represents an entry keyed by clsId and firstDepId, with a clsName string and an int sort key,
 * and can be ordered, compared and passed through a Parcel. equals and hashCode both rest on the
 * two id fields, while compareTo first checks the same id match and otherwise orders by sort,
 * breaking ties by the ids. The Parcel constructor reads the fields in the order writeToParcel
 * writes them: sort, clsId, clsName, firstDepId.
 */
package cn.ralvonia.hospital.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SedDepListBean
        implements Comparable, Parcelable
{
    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor and newArray
     * only allocates an array of the given size.
     */
    public static final Parcelable.Creator<SedDepListBean> CREATOR = new Parcelable.Creator<SedDepListBean>()
    {
        public SedDepListBean createFromParcel(Parcel parcel)
        {
            return new SedDepListBean(parcel);
        }

        public SedDepListBean[] newArray(int size)
        {
            return new SedDepListBean[size];
        }
    };
    private String clsId;
    private String clsName;
    private String firstDepId;
    private int sort;

    public SedDepListBean() {}

    public SedDepListBean(Parcel parcel)
    {
        this.sort = parcel.readInt();
        this.clsId = parcel.readString();
        this.clsName = parcel.readString();
        this.firstDepId = parcel.readString();
    }

    // Beans with the same class id and first department id compare as equal; otherwise ordered by sort.
    public int compareTo(Object other)
    {
        // Any other type, null included, skips this branch and ends in the
        // IllegalArgumentException below.
        if ((other instanceof SedDepListBean))
        {
            other = (SedDepListBean)other;
            // Both ids of the other bean must be non-empty and equal to this bean's ids; e.g.
            // clsId "a" and firstDepId "b" on both sides gives 0 even when the sort values differ.
            if ((!TextUtils.isEmpty(((SedDepListBean)other).getClsId())) &&
                    (((SedDepListBean)other).getClsId().equals(this.clsId)) &&
                    (!TextUtils.isEmpty(((SedDepListBean)other).getFirstDepId())) &&
                    (((SedDepListBean)other).getFirstDepId().equals(this.firstDepId))) {
                return 0;
            }
            // A tie on sort is broken by clsId, then by firstDepId.
            if (this.sort != ((SedDepListBean)other).getSort()) {
                // Returns only the sign, not the difference: e.g. sort 3 against 5 gives -1, and 5
                // against 3 gives 1.
                return this.sort > ((SedDepListBean)other).getSort() ? 1 : -1;
            }
            int c = compareIds(this.clsId, ((SedDepListBean)other).getClsId());
            if (c != 0) {
                return c;
            }
            return compareIds(this.firstDepId, ((SedDepListBean)other).getFirstDepId());
        }
        throw new IllegalArgumentException("不是SedDepListBean对象");
    }

    /**
     * Null-tolerant string compare: a null id sorts before any non-null one, two nulls tie, and
     * otherwise String.compareTo decides.
     */
    private static int compareIds(String a, String b)
    {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    public int describeContents()
    {
        return 0;
    }

    public boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (!(other instanceof SedDepListBean)) {
            return false;
        }
        other = (SedDepListBean)other;
        // Unlike compareTo, sort plays no part here; when the other bean has an empty or null id,
        // it is never equal unless it is this same object.
        return (!TextUtils.isEmpty(((SedDepListBean)other).getClsId())) &&
                (((SedDepListBean)other).getClsId().equals(this.clsId)) &&
                (!TextUtils.isEmpty(((SedDepListBean)other).getFirstDepId())) &&
                (((SedDepListBean)other).getFirstDepId().equals(this.firstDepId));
    }

    public String getClsId()
    {
        return this.clsId;
    }

    public String getClsName()
    {
        return this.clsName;
    }

    public String getFirstDepId()
    {
        return this.firstDepId;
    }

    public int getSort()
    {
        return this.sort;
    }

    /**
     * Combines the two id hashes as 31 times the clsId hash plus the firstDepId hash, using 0 for
     * a null id, so beans equal under equals share a hash.
     */
    public int hashCode()
    {
        String clsId = this.clsId;
        int i;
        if (clsId != null) {
            i = clsId.hashCode();
        } else {
            i = 0;
        }
        String firstDepId = this.firstDepId;
        int j;
        if (firstDepId != null) {
            j = firstDepId.hashCode();
        } else {
            j = 0;
        }
        return i * 31 + j;
    }

    public void setClsId(String clsId)
    {
        this.clsId = clsId;
    }

    public void setClsName(String clsName)
    {
        this.clsName = clsName;
    }

    public void setFirstDepId(String firstDepId)
    {
        this.firstDepId = firstDepId;
    }

    public void setSort(int sort)
    {
        this.sort = sort;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // The order here must match the Parcel constructor; writing in another order would swap
        // values when the bean is read back.
        parcel.writeInt(this.sort);
        parcel.writeString(this.clsId);
        parcel.writeString(this.clsName);
        parcel.writeString(this.firstDepId);
    }
}
