/*
 * Creates the PolygamyArrangement2 singleton, an EnumSerializer named "PolygamyArrangement" over
 * PolygamyArrangement entries with PolygamyArrangement.UNKNOWN; PolygamyArrangementCompanion
 * returns it.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class PolygamyArrangement2 extends EnumSerializer {
    public static final PolygamyArrangement2 INSTANCE = new PolygamyArrangement2("PolygamyArrangement", PolygamyArrangement.getEntries(), PolygamyArrangement.UNKNOWN);

    public PolygamyArrangement2(String str, List list, Enum polygamyArrangement) {
        super(str, list, polygamyArrangement);
    }
}
