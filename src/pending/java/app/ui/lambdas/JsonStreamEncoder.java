/*
 * JsonApi subclass adding nothing; its constructor passes config and module up.
 */
package app.ui.lambdas;

public final class JsonStreamEncoder extends JsonApi {
    public JsonStreamEncoder(JsonConfig config, C7.d_2 module) {
        super(config, module);
    }
}
