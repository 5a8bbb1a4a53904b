/*
 * A runtime-retained marker carrying a single integer version, readable by reflection.
 */
package com.ky.gamesdk.internal

@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.FIELD,
    AnnotationTarget.PROPERTY
)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequireSdkApi(val version: Int)
