/*
 * Serializable holder for two int age bounds and an int type, each stored as given with no check,
 * so a lower bound above the upper is kept unchanged.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

public class DrugErrorLabel implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while fields stay compatible;
     * changing it makes older serialized data fail to load.
     */
    private static final long serialVersionUID = 5497982136890379135L;
    private int ageGreater;
    private int ageLess;
    private int type;

    public int getAgeGreater() {
        return ageGreater;
    }

    public int getAgeLess() {
        return ageLess;
    }

    public int getType() {
        return type;
    }

    public void setAgeGreater(int ageGreater) {
        this.ageGreater = ageGreater;
    }

    public void setAgeLess(int ageLess) {
        this.ageLess = ageLess;
    }

    public void setType(int type) {
        this.type = type;
    }
}
