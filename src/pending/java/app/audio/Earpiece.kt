/*
 * Earpiece audio device whose name defaults to "Earpiece"; equality compares the name.
 */
package app.audio

data class Earpiece(val name: String = "Earpiece") : AudioDevice()
