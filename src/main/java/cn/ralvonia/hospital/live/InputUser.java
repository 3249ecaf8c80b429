/*
 * Plain public holder pairing a user's id with a display name.
 */
package cn.ralvonia.hospital.live;

public class InputUser {
    public String userId;
    public String userName;
}
