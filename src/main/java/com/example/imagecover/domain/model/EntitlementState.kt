/*
 * Enumerates the four entitlement states the repository can report.
 */
package com.example.imagecover.domain.model

enum class EntitlementState { Free, Pro, Pending, Unknown }
