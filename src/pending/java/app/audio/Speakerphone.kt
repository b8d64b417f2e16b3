/*
 * Speakerphone audio device; name defaults to "Speakerphone", and equality compares it.
 */
package app.audio

data class Speakerphone(val name: String = "Speakerphone") : AudioDevice()
