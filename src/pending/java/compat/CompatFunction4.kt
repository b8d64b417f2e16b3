/*
 * Implements one four-argument function type for three separate jobs, chosen by kind. Each
 * argument is cast to the type its branch needs, and a wrong cast throws ClassCastException.
 */
package compat

import A4.c_2
import T0.E_2
import T0.i_2
import T0.j_2
import T0.o_2
import T0.p_2
import T0.s_2
import X0.d_2
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteQuery
import android.graphics.Typeface
import android.view.ViewStructure
import db.config.e_2
import x3.g_2

/**
 * Shared four-argument callback; [kind] selects typeface resolution (0),
 * view structure bounds (1) or the SQLite cursor factory (any other value).
 */
class CompatFunction4(
    private val kind: Int,
    private val target: Any?,
) : (Any?, Any?, Any?, Any?) -> Any {

    override fun invoke(arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?): Any {
        return when (kind) {
            0 -> {
                val owner = target as d_2
                val result = (owner.s as j_2).b(arg0 as i_2?, arg1 as s_2, arg2 as o_2, arg3 as p_2)
                if (result !is E_2) {
                    // Track the mutable result so later changes can be detected
                    val head = c_2(result, owner.x)
                    owner.x = head
                    head.p as Typeface
                } else {
                    result.o as Typeface
                }
            }
            1 -> {
                // Arguments are edges, and setDimens takes the position, a zero scroll, then the
                // size. For example, 10, 20, 110, 70 gives width 100 and height 50.
                val left = (arg0 as Number).toInt()
                val top = (arg1 as Number).toInt()
                val right = (arg2 as Number).toInt()
                val bottom = (arg3 as Number).toInt()
                (target as ViewStructure).setDimens(left, top, 0, 0, right - left, bottom - top)
                // The function must return Any, so this branch returns Unit.
                Unit
            }
            else -> {
                // arg0 is ignored here, and a null query fails at the non-null assertion before
                // target is called.
                val driver = arg1 as SQLiteCursorDriver
                val editTable = arg2 as String?
                val query = arg3 as SQLiteQuery?
                val program = g_2(query!!)
                (target as e_2).a(program)
                // Hands the query to target first, then returns a new cursor built from the
                // driver, edit table and query.
                SQLiteCursor(driver, editTable, query)
            }
        }
    }
}
