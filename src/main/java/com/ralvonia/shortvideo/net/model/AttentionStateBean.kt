/*
 * Pairs a nullable doctor id with a mutable flag saying whether that doctor is attended.
 */
package com.ralvonia.shortvideo.net.model

class AttentionStateBean(
    var doctorId :String?,
    var isAttention :Boolean
)
