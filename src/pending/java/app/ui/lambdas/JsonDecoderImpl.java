/*
 * JsonApi subclass adding nothing; its constructor passes config and module up.
 */
package app.ui.lambdas;

public final class JsonDecoderImpl extends JsonApi {
    public JsonDecoderImpl(JsonConfig config, C7.d_2 module) {
        super(config, module);
    }
}
