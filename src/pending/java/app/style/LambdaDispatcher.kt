/*
 * A single no-argument function object that does one of several unrelated jobs chosen by kind,
 * casting target to the type that job needs. The results differ by kind: a shader or null, a saved
 * value, a Boolean, computed values, a new SQLiteOpenHelper, or Unit for jobs that only mutate the
 * target's fields.
 */
package app.style

import android.database.sqlite.SQLiteOpenHelper

import app.boxes.ValueBox
import app.boxes.ValueNode
import app.counter.CountingNode
import app.edges.ActionNode
import app.edges.EdgeEffectController
import app.edges.EdgeEffectConfig
import app.edges.EdgeEffectLocals
import app.edges.EdgeEffectNode
import app.edges.TargetHolderNode
import app.geometry.PackedSize
import app.holders.DatabaseHolder
import app.lists.ItemHolder
import app.lists.ItemListState
import app.motion.ContextValues
import app.motion.TimedNode
import app.nodes.NodeLocals
import app.popup.PopupWindowLayout
import app.saveable.SavedValueHolder
import app.snapshot.ScopeMap
import app.snapshot.StateObserver
import app.sqlite.LazyOpenHelper
import app.sqlite.SqliteOpenHelperImpl
import app.streams.StreamSource
import app.streams.StreamValues
import app.targets.TargetNode
import app.values.DeferredValue

import kotlinx.coroutines.CoroutineScope

import java.io.File

/**
 * Fonction sans argument dont le comportement dépend de [kind], appliquée à [target].
 */
class LambdaDispatcher(val kind: Int, val target: Any?) : () -> Any? {

    /**
     * A target whose type does not match its kind fails with ClassCastException. Any kind outside
     * 0..15, negatives included, treats target as an ItemHolder.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val span = target as BrushSpan
            // Taille non spécifiée ou vide : pas de shader.
            if (span.size.value.packedValue != 0x7FC000007FC00000L &&
                !PackedSize.isEmpty(span.size.value.packedValue)
            ) {
                span.brush.createShader(span.size.value.packedValue)
            } else {
                null
            }
        }

        1 -> {
            val holder = target as SavedValueHolder
            val saver = holder.saver
            // A null value throws IllegalArgumentException instead of reaching the saver.
            val value = holder.value ?: throw IllegalArgumentException("Value should be initialized")
            saver.save(holder, value)
        }

        2 -> {
            // Runs one notification pass per round and repeats while StateObserver.drainChanges
            // returns true.
            do {
                val observer = target as StateObserver
                synchronized(observer.lock) {
                    // The flag keeps a nested call on the same thread from starting a second pass,
                    // which the reentrant monitor alone would allow; such a call just skips the
                    // pass.
                    if (!observer.sendingNotifications) {
                        observer.sendingNotifications = true
                        try {
                            val maps = observer.scopeMaps
                            val content = maps.content
                            val size = maps.size
                            for (i in 0 until size) {
                                val scopeMap = content[i] as ScopeMap
                                val set = scopeMap.invalidated
                                val elements = set.elements
                                val metadata = set.metadata
                                // Each metadata word covers a group of eight slots, one byte per
                                // slot, as the shift by 8 and the index group*8+j show. lastIndex
                                // is the last group to scan.
                                val lastIndex = metadata.size - 2
                                if (lastIndex >= 0) {
                                    var group = 0
                                    while (true) {
                                        var word = metadata[group]
                                        // Au moins un emplacement occupé dans ce groupe de 8.
                                        if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                            // For groups before lastIndex the inverted difference
                                            // is non-negative, so count is 8. For the last group
                                            // it is -1, so count is 7. With lastIndex 3, group 2
                                            // scans 8 slots and group 3 scans 7.
                                            val count = 8 - (group - lastIndex).inv().ushr(31)
                                            for (j in 0 until count) {
                                                // A slot byte with its high bit clear marks an
                                                // occupied slot, so 0x05 is reported and 0x80 is
                                                // skipped.
                                                if ((word and 0xffL) < 128L) {
                                                    scopeMap.onChanged(elements[(group shl 3) + j])
                                                }
                                                word = word shr 8
                                            }
                                            // Only the last group yields a count below 8, so this
                                            // ends the scan once that group has been read.
                                            if (count != 8) {
                                                break
                                            }
                                        }
                                        if (group == lastIndex) {
                                            break
                                        }
                                        group++
                                    }
                                }
                                // Emptied after its entries are reported, so a later pass does not
                                // report them again.
                                set.clear()
                            }
                        } finally {
                            // Reset in finally so that an exception from onChanged does not leave
                            // later passes skipped for good.
                            observer.sendingNotifications = false
                        }
                    }
                }
            } while (StateObserver.drainChanges(target as StateObserver))
            Unit
        }

        3 -> {
            val popup = target as PopupWindowLayout
            // The result is true only when the parent coordinates exist and are attached and the
            // popup content size is known.
            val coordinates = PopupWindowLayout.parentCoordinatesOf(popup)
            (if (coordinates == null || !coordinates.isAttached) null else coordinates) != null &&
                popup.popupContentSize != null
        }

        4 -> {
            (target as TargetNode).invalidate()
            Unit
        }

        5 -> (target as DeferredValue).compute()

        6 -> {
            val node = target as CountingNode
            val generation = node.generation
            val counter = node.counter
            // Increments only while the counter still equals the node's generation, so repeated
            // calls raise it once. With generation 3 and counter 3 the counter becomes 4, and a
            // second call sees 4 and does nothing.
            if (generation == counter.intValue) {
                counter.intValue = counter.intValue + 1
            }
            Unit
        }

        7 -> ContextValues.fromContext((target as CoroutineScope).coroutineContext)

        8 -> {
            val node = target as TimedNode
            val source = node.source
            // With no source, lastValue resets to 0. Otherwise the state's number is truncated to
            // Long, so 2.9 gives 2.
            node.lastValue = if (source != null) (source.valueState.value as Number).toLong() else 0L
            Unit
        }

        9 -> {
            (target as ActionNode).action.invoke()
            // Always answers true once the action has run.
            true
        }

        10 -> TargetNode.resolve((target as TargetHolderNode).node)

        11 -> {
            val key = EdgeEffectLocals.config
            val node = target as EdgeEffectNode
            // The config is reread from the node's local on every call. A null config also clears
            // the controller, so the two fields always change together.
            val config = NodeLocals.currentValueOf(node, key) as EdgeEffectConfig?
            node.config = config
            node.controller = if (config != null) {
                val context = config.context
                val padding = config.padding
                val density = config.density
                val color = config.color
                EdgeEffectController(context, density, color, padding)
            } else {
                null
            }
            Unit
        }

        12 -> (target as ValueBox).value

        13 -> (target as ValueNode).currentValue()

        14 -> {
            val factory = target as LazyOpenHelper
            val name = factory.name
            val context = factory.context
            val helper: SQLiteOpenHelper
            // With both a name and the no-backup option, the database file is placed in
            // noBackupFilesDir by absolute path. Otherwise the name, possibly null, goes to the
            // helper unchanged.
            if (name != null && factory.useNoBackupDirectory) {
                val noBackupFilesDir = context.noBackupFilesDir
                val absolutePath = File(noBackupFilesDir, name).absolutePath
                helper = SqliteOpenHelperImpl(
                    context,
                    absolutePath,
                    DatabaseHolder(24),
                    factory.callback,
                    factory.allowDataLossOnRecovery,
                )
            } else {
                helper = SqliteOpenHelperImpl(
                    context,
                    factory.name,
                    DatabaseHolder(24),
                    factory.callback,
                    factory.allowDataLossOnRecovery,
                )
            }
            // Set before the helper is returned, so it applies before any caller can open the
            // database.
            helper.setWriteAheadLoggingEnabled(factory.writeAheadLoggingEnabled)
            helper
        }

        // A current value of any other type fails here with ClassCastException.
        15 -> StreamValues.unwrap((target as StreamSource).current()) as ItemListState

        else -> (target as ItemHolder).provider
    }
}
