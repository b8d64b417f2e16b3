/*
 * Supplies the Random stored in randomHolder, cast on every getRandom call.
 */
package app.random

import F0.SubscriptionViewModel
import java.util.Random

class RandomSource : RandomSourceBase() {
	override fun getRandom() : Random {
		return randomHolder.get() as Random
	}
	val randomHolder = SubscriptionViewModel(8)
}
