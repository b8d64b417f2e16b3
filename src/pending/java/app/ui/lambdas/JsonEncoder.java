/*
 * Encoder contract that also exposes its JsonApi context and accepts a prebuilt JsonElement.
 */
package app.ui.lambdas;

import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonElement;

import y7.CompositeEncoder;

public interface JsonEncoder extends Encoder, CompositeEncoder {
    JsonApi getContext();

    void encodeJson(JsonElement element);
}
