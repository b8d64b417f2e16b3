/*
 * Aliases the auth package's session types under app.session names, where SignedOut names
 * LoggedOut.
 */
package app.session

typealias SessionManager = app.auth.SessionManager

typealias TokenStore = app.auth.TokenStore

typealias Authenticated = app.auth.Authenticated

typealias SignedOut = app.auth.LoggedOut
