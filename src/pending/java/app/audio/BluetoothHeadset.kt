/*
 * Bluetooth headset audio device with no default name; equality compares its name.
 */
package app.audio

data class BluetoothHeadset(val name: String) : AudioDevice()
