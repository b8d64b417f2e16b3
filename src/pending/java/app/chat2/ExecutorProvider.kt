/*
 * Builds a V_2 around an Executor fetched from the container, with kind choosing the qualifier
 * class: 0 uses a_2, 1 uses c_2, 2 uses b_2, and any other value, negatives included, uses d_2.
 * The companion holds one shared instance for each kind from 0 through 3.
 */
package app.chat2

import E7.y_2
import g6.a_2
import g6.b_2
import g6.c_2
import g6.d_2
import h6.ComponentFactory
import h6.Qualified
import m7.V_2
import java.util.concurrent.Executor

class ExecutorProvider(val kind : Int) : ComponentFactory {
	override fun d(container : y_2) : Any {
		return when (kind) {
			0 -> {
				val executor = container.h(Qualified(a_2::class.java, Executor::class.java)) as Executor
				V_2(executor)
			}
			1 -> {
				val executor = container.h(Qualified(c_2::class.java, Executor::class.java)) as Executor
				V_2(executor)
			}
			2 -> {
				val executor = container.h(Qualified(b_2::class.java, Executor::class.java)) as Executor
				V_2(executor)
			}
			else -> {
				val executor = container.h(Qualified(d_2::class.java, Executor::class.java)) as Executor
				V_2(executor)
			}
		}
	}

	companion object {
		val blockingExecutor = ExecutorProvider(0)
		val lightweightExecutor = ExecutorProvider(1)
		val backgroundExecutor = ExecutorProvider(2)
		val uiExecutor = ExecutorProvider(3)
	}
}
