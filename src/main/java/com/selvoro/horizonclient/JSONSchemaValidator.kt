/*
 * Validates a map of properties against a JSON schema given as text. It returns a pass/fail report
 * that lists every violation message, instead of throwing when the data is invalid.
 */
package com.selvoro.horizonclient

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import org.everit.json.schema.Schema
import org.everit.json.schema.ValidationException
import org.everit.json.schema.loader.SchemaLoader
import org.json.JSONException
import org.json.JSONObject

@Instrumented
class JSONSchemaValidator {

    data class Report(val isValid: Boolean, val errors: List<String>)

    /**
     * Schema text that cannot be parsed throws JSONException rather than producing a Report.
     */
    @Throws(JSONException::class)
    fun validate(schema: String, properties: Map<String, Any>): Report {

        val schemaJson = JSONObjectInstrumentation.init(schema)
        //remove version tag before loading the schema
        schemaJson.remove("version")
        val loadedSchema: Schema = SchemaLoader.load(schemaJson)

        val propertiesJson = JSONObject(properties)
        return try {
            loadedSchema.validate(propertiesJson)
            Report(true, emptyList())
        } catch (e: ValidationException) {
            // allMessages gathers the messages from nested failures too, so one report can list
            // several violations.
            Report(false, e.allMessages)
        }
    }
}
