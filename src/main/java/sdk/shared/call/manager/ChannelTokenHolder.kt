package sdk.shared.call.manager

/**
 * The token of the voice call channel last fetched, passed on to the call screen with the call's
 * extras; null while none was fetched.
 */
object ChannelTokenHolder {

    @Volatile
    var token: String? = null
}
