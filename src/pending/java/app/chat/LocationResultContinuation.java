/*
 * Turns a one-argument location callback into a resumption of $continuation, with the shape of the
 * resumed value chosen by switching_field. Case 0 resumes with a latitude–longitude Pair, case 1
 * with a LocationInfo, and case 2 with a LocationInfo only for a recent fix. Any other value
 * resumes with Unit whatever the argument. In cases 0 to 2, a null Location resumes with null
 * rather than failing.
 */
package app.chat;

import android.location.Location;
import app.location.LocationInfo;
import app.location.LocationMapper;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LocationResultContinuation implements Function1 {
    public final int switching_field;
    public final m7.h_2 $continuation;

    public LocationResultContinuation(m7.h_2 continuation, int i) {
        this.switching_field = i;
        this.$continuation = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.switching_field) {
            case 0: {
                Location loc = (Location) obj;
                Pair coordinates;
                if (loc != null) {
                    Double latitude = loc.getLatitude();
                    Double longitude = loc.getLongitude();
                    coordinates = new Pair(latitude, longitude);
                } else {
                    coordinates = null;
                }
                this.$continuation.resumeWith(coordinates);
                return Unit.INSTANCE;
            }
            case 1: {
                Location loc2 = (Location) obj;
                LocationInfo locationInfo = loc2 != null ? LocationMapper.toLocationInfo(loc2) : null;
                this.$continuation.resumeWith(locationInfo);
                return Unit.INSTANCE;
            }
            case 2: {
                // Only a fix at most five minutes old is used
                Location location = (Location) obj;
                // With 300000 ms as the limit, a fix 299999 ms old is kept, while one 300001 ms
                // old resumes with null, as does a null location.
                LocationInfo recentInfo = location != null && System.currentTimeMillis() - location.getTime() <= 300000L
                        ? LocationMapper.toLocationInfo(location) : null;
                this.$continuation.resumeWith(recentInfo);
                return Unit.INSTANCE;
            }
            default: {
                Unit unit = Unit.INSTANCE;
                this.$continuation.resumeWith(unit);
                return unit;
            }
        }
    }
}
