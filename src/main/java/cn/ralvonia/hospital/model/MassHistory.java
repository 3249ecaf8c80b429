/*
 * Declares an empty class with no fields or methods.
 */
package cn.ralvonia.hospital.model;

public class MassHistory {
}
