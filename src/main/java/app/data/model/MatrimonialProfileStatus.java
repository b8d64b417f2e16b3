/*
 * Creates a single EnumSerializer named "MatrimonialProfileStatus" over the FicheInfo entries,
 * passing FicheInfo.UNKNOWN; MatrimonialProfileStatusCompanion hands this instance out.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class MatrimonialProfileStatus extends EnumSerializer {
    public static final MatrimonialProfileStatus INSTANCE = new MatrimonialProfileStatus("MatrimonialProfileStatus", FicheInfo.getEntries(), FicheInfo.UNKNOWN);

    public MatrimonialProfileStatus(String str, List list, Enum ficheInfo) {
        super(str, list, ficheInfo);
    }
}
