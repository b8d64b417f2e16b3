/*
 * Makes the auth package's TokenStore reachable under the storage package.
 */
package app.storage

typealias TokenStore = app.auth.TokenStore
