/*
 * Declares an empty object that only this file can reference.
 */
package com.talvelor.app.view

private object Singleton
