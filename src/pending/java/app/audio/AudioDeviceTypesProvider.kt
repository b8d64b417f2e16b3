/*
 * Lists the Class objects of four AudioDevice subtypes in a fixed order.
 */
package app.audio

object AudioDeviceTypesProvider {
    val audioDeviceTypes = listOf(
        BluetoothHeadset::class.java,
        WiredHeadset::class.java,
        Earpiece::class.java,
        Speakerphone::class.java
    )
}
