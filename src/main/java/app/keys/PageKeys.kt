/*
 * Holds string keys that name pages, shared as constants.
 */
package app.keys

object PageKeys {
    const val HOME_CONSULTATION = "home_consultation"
    const val RECEPTION_ROOM = "reception_room"
    const val DRUG_FEEDBACK = "drug_feedback"
}
