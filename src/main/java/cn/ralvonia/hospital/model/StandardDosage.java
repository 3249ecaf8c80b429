package cn.ralvonia.hospital.model;


/**
 * Server data as the screens read it; the JSON field names are the field names (those of EditedDosage).
 */
public class StandardDosage extends EditedDosage {

}
