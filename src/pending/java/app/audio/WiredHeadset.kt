/*
 * Wired headset audio device; name defaults to "Wired Headset", and equality compares it.
 */
package app.audio

data class WiredHeadset(val name: String = "Wired Headset") : AudioDevice()
