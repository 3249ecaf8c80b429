/*
 * Holds three contact strings, each set and read independently; the getters return the stored
 * value unchanged, so an unset entry comes back as null.
 */
package cn.ralvonia.hospital.model;

/**
 * description:电话地址
 */
public class PhoneDirectory {
    /**
     * All three are plain strings with no format check, so callers must validate them before use.
     */
    private String customerAssistantService;
    private String customerService;
    private String customerWeChat;

    public String getCustomerAssistantService() {
        return customerAssistantService;
    }

    public String getCustomerService() {
        return customerService;
    }

    public String getCustomerWeChat() {
        return customerWeChat;
    }

    public void setCustomerAssistantService(String customerAssistantService) {
        this.customerAssistantService = customerAssistantService;
    }

    public void setCustomerService(String customerService) {
        this.customerService = customerService;
    }

    public void setCustomerWeChat(String customerWeChat) {
        this.customerWeChat = customerWeChat;
    }
}
