/*
 * Marks declarations meant for plugin use. Runtime retention lets them be found by reflection.
 */
package com.ky.gamesdk.internal

@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.FIELD,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FILE
)
@Retention(AnnotationRetention.RUNTIME)
annotation class PluginApi
