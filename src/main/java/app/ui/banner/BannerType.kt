/*
 * Lets code in app.ui.banner call BannerStyle by the name BannerType.
 */
package app.ui.banner

typealias BannerType = app.ui.BannerStyle
