package com.belsatro.pathbuilder2e.backend.export

import kotlinx.serialization.json.JsonBuilder

/**
 * Settings of the shared JSON format (saved characters, exported bundles, custom content):
 * keys written by other app versions are skipped, defaults are written so the text is complete,
 * and a null or unknown enum value for a non-null field falls back to the field's default.
 */
fun JsonBuilder.formatBuilder() {
    ignoreUnknownKeys = true
    encodeDefaults = true
    coerceInputValues = true
}
