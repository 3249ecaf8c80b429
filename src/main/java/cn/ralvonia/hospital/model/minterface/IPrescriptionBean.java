/*
 * Read-only contract that exposes a customer's id, name and archive id as strings.
 */
package cn.ralvonia.hospital.model.minterface;

public interface IPrescriptionBean {
    String getCustomerId();

    String getCustomerName();

    String getArchiveId();
}
