/*
 * Holds the contact form fields, each defaulting to an empty string.
 */
package app.fiche

data class ContactForm(
    val displayName: String = "",
    val phone: String = "",
    val whatsapp: String = "",
)
