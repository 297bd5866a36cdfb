/*
 * Gives NetworkModule a second name, ApiModule, inside app.di.
 */
package app.di

typealias ApiModule = app.api.NetworkModule
