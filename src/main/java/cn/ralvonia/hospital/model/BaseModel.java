/*
 * Holds one success message string, exposed only through a getter and setter.
 */
package cn.ralvonia.hospital.model;

public class BaseModel {

    private String successInfo;

    public String getSuccessInfo() {
        return successInfo;
    }

    public void setSuccessInfo(String successInfo) {
        this.successInfo = successInfo;
    }


}
