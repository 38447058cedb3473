/*
 * Two keys are equal and hash alike when class and field name match.
 */
package ai.pelvabex.flightrecorder

internal data class FieldCacheKey(val clazz: Class<*>, val fieldName: String)
