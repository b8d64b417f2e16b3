/*
 * Returns the serializer held in AcceptRequestResultDto.serializer instead of building a new one.
 */
package app.navigation;

import kotlinx.serialization.KSerializer;

public final class RouteSerializerHolder {

    public final KSerializer serializer() {
        return AcceptRequestResultDto.serializer;
    }
}
