/*
 * Lets one class serve as several two-argument method references. The general constructor passes
 * arity, owner, name, signature and receiver to the base reference class, and invoke picks a
 * branch by routeIndex, casting receiver and both arguments. Route 0 records an element-absence
 * check on an AbsentFieldTracker, route 1 forwards a focus request to ComposeHostView, route 2
 * adds a family entry, and every other route handles focus changes on a FocusableElementNode.
 */
package app.actions

import androidx.lifecycle.viewModelScope
import callbacks.FocusChangeListener
import family.AddOtherTask
import family.FamilyViewModel
import focus.FocusDirectionValue
import focus.FocusStatus
import focusable.FocusGainedTask
import focusable.FocusableElementNode
import focusable.FocusedBoundsObserver
import geometry.BoundsRect
import interaction.FocusGained
import interaction.FocusLost
import interaction.InteractionChannel
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor
import nodes.LayoutCoordinator
import nodes.NodeEffects
import nodes.ObservedRead
import pinning.PinnedHandle
import platform.ComposeHostView

/**
 * Two-argument function reference; [routeIndex] selects the referenced method.
 */
class ReferenceInvoker : kotlin.jvm.internal.j_2, (Any?, Any?) -> Any? {

    /**
     * Fixed at construction; any value other than 0, 1 or 2 selects the focus-change branch.
     */
    val routeIndex: Int

    /**
     * Arguments reach the superclass in a different order, with flags placed ahead of owner and
     * receiver.
     */
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        routeIndex: Int
    ) : super(arity, flags, owner, receiver, name, signature) {
        this.routeIndex = routeIndex
    }

    /**
     * Binds receiver as a reference to FamilyViewModel.addOther on route 2.
     */
    constructor(receiver: Any?) : super(
        2,
        0,
        FamilyViewModel::class.java,
        receiver,
        "addOther",
        "addOther(Ljava/lang/String;Ljava/lang/String;)V"
    ) {
        this.routeIndex = 2
    }

    override fun invoke(first: Any?, second: Any?): Any? {
        when (routeIndex) {
            0 -> {
                val descriptor = first as SerialDescriptor
                val index = (second as Number).toInt()
                val tracker = receiver as AbsentFieldTracker
                // An optional element never counts as absent; for a required one the result comes
                // from its element descriptor.
                val absent = !descriptor.isElementOptional(index) && descriptor.getElementDescriptor(index).g()
                // Storing the result lets the tracker expose the latest check after the call
                // returns.
                tracker.absent = absent
                return absent
            }
            1 -> {
                return ComposeHostView.requestFocusFor(
                    receiver as ComposeHostView,
                    first as FocusDirectionValue,
                    second as BoundsRect
                )
            }
            2 -> {
                val documentId = first as String
                val text = second as String
                val viewModel = receiver as FamilyViewModel
                // Text that is empty after trimming is ignored, and only the trimmed text is sent;
                // for example "  Aunt " is sent as "Aunt".
                val trimmedText = text.trim()
                if (trimmedText.isNotEmpty()) {
                    val busyState = viewModel.isDocumentBusy
                    // The busy flag stops a second add from launching while one is in flight; it
                    // is set and the selection error cleared before the task starts.
                    if (!busyState.value) {
                        busyState.value = true
                        viewModel.selectionError.value = null
                        viewModel.viewModelScope.launch(block = AddOtherTask(viewModel, documentId, trimmedText, null))
                    }
                }
                return Unit
            }
            else -> {
                val oldState = first as FocusStatus
                val newState = second as FocusStatus
                val node = receiver as FocusableElementNode
                // Nothing happens for a detached node or when the focused flag is unchanged, so
                // repeated updates with the same focus are ignored.
                if (node.isAttached) {
                    val focused = newState.isFocused
                    if (focused != oldState.isFocused) {
                        val listener: FocusChangeListener? = node.onFocusChange
                        listener?.invoke(focused)
                        if (focused) {
                            node.coroutineScope().launch(block = FocusGainedTask(node, null))
                            val handleRef = kotlin.jvm.internal.A_2()
                            NodeEffects.observeReads(node, ObservedRead(handleRef, node, 23))
                            // The handle captured while observing reads is pinned and kept on the
                            // node so the focus-loss branch can release it.
                            val pinnedHandle = handleRef.o as PinnedHandle?
                            pinnedHandle?.pin()
                            node.pinnedHandle = pinnedHandle
                            val coordinator: LayoutCoordinator? = node.layoutCoordinator
                            // Bounds are reported only when the coordinator's tail node is
                            // attached.
                            if (coordinator != null && coordinator.tailNode().isAttached) {
                                val boundsObserver: FocusedBoundsObserver? = node.focusedBoundsObserver()
                                boundsObserver?.onBoundsChanged(node.layoutCoordinator)
                            }
                        } else {
                            node.pinnedHandle?.release()
                            node.pinnedHandle = null
                            val boundsObserver: FocusedBoundsObserver? = node.focusedBoundsObserver()
                            // On focus loss the observer is told there are no focused bounds.
                            boundsObserver?.onBoundsChanged(null)
                        }
                        NodeEffects.invalidateSemantics(node)
                        val interactions: InteractionChannel? = node.interactionChannel
                        if (interactions != null) {
                            if (focused) {
                                val previous = node.focusInteraction
                                // A FocusLost for the earlier interaction is sent before the new
                                // FocusGained, so each emitted gain is later paired with a loss
                                // and at most one interaction is held at a time.
                                if (previous != null) {
                                    node.emitInteraction(interactions, FocusLost(previous))
                                    node.focusInteraction = null
                                }
                                val gained = FocusGained()
                                node.emitInteraction(interactions, gained)
                                node.focusInteraction = gained
                            } else {
                                val previous = node.focusInteraction
                                if (previous != null) {
                                    node.emitInteraction(interactions, FocusLost(previous))
                                    node.focusInteraction = null
                                }
                            }
                        }
                    }
                }
                return Unit
            }
        }
    }
}
