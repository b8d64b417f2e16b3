/*
 * Decoder contract that also exposes its JsonApi context and current JsonElement.
 */
package app.ui.lambdas;

import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.json.JsonElement;

import y7.CompositeDecoder;

public interface JsonDecoder extends Decoder, CompositeDecoder {
    JsonApi getContext();

    JsonElement getJson();
}
