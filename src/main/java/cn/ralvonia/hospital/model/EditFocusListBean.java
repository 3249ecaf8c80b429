/*
 * Holds a pair of String identifiers that the only constructor sets together; there is no
 * no-argument constructor, though either value can be changed later.
 */
package cn.ralvonia.hospital.model;

public class EditFocusListBean {
    private String clsId;
    private String firstDepId;

    /**
     * Both arguments are stored unchecked, so null is accepted.
     */
    public EditFocusListBean(String clsId, String firstDepId) {
        this.clsId = clsId;
        this.firstDepId = firstDepId;
    }

    public String getClsId() {
        return clsId;
    }

    public String getFirstDepId() {
        return firstDepId;
    }

    public void setClsId(String clsId) {
        this.clsId = clsId;
    }

    public void setFirstDepId(String firstDepId) {
        this.firstDepId = firstDepId;
    }
}
