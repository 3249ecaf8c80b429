package com.ralvonia.audiocall.model;

/**
 * Which side of the service an audio call was started from.
 */
public enum Project {
    HOSPITAL,
    PATIENT
}
