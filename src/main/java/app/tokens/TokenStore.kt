/*
 * Lets code in app.tokens call app.auth.TokenStore simply TokenStore.
 */
package app.tokens

typealias TokenStore = app.auth.TokenStore
