package com.ralvonia.hotupdate.database.entity;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class UpdateDetail implements Serializable {

}
