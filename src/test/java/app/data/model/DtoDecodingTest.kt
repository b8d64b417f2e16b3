/*
 * Pins how the app's DTO serializers read Convex JSON through a Json instance that skips unknown
 * keys. Each test decodes literal documents and checks mapped fields, defaults for absent ones,
 * the UNKNOWN fallback for unrecognised enum values and the failure on a missing required field.
 */
package app.data.model

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The decoding rules the repositories rest on: Convex documents read through the app's serializers. */
class DtoDecodingTest {
    /**
     * Keys a DTO does not declare are skipped instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun readsAConvexDocumentByItsSystemFields() {
        // The system keys _id and _creationTime map onto id and creationTime.
        val call = json.decodeFromString<CallHistoryEntryDto>(
            """{"_id":"c1","_creationTime":1700.5,"kind":"VIDEO","isOutgoing":true,"startedAt":3.0}""",
        )
        assertEquals("c1", call.id)
        assertEquals(1700.5, call.creationTime, 0.0)
        assertEquals(CallKind.VIDEO, call.kind)
        assertTrue(call.isOutgoing)
        // A field absent from the document reads as null.
        assertNull(call.answeredAt)
        // The system fields are written back under the same keys.
        assertTrue(json.encodeToString(CallHistoryEntryDto.serializer(), call).startsWith("""{"_id":"c1","_creationTime":1700.5"""))
    }

    @Test
    fun anEnumValueTheAppDoesNotKnowReadsAsUnknown() {
        // SCREEN_SHARE is not a CallKind, and status is absent altogether: both read as UNKNOWN.
        val call = json.decodeFromString<CallHistoryEntryDto>("""{"_id":"c2","kind":"SCREEN_SHARE"}""")
        assertEquals(CallKind.UNKNOWN, call.kind)
        assertEquals(CallStatus.UNKNOWN, call.status)
        // passport reads as UNKNOWN, while the lowercase phone maps to PHONE.
        val request = json.decodeFromString<PendingRequestDto>("""{"requestId":"r1","fieldKey":"passport"}""")
        assertEquals(DocumentType.UNKNOWN, request.fieldKey)
        assertEquals(DocumentType.PHONE, json.decodeFromString<PendingRequestDto>("""{"requestId":"r1","fieldKey":"phone"}""").fieldKey)
        // The container reaches an enum's serializer directly, before the enum itself is loaded.
        val reasonSerializer = ComplianceHoldReasonSerializer.INSTANCE
        val hold = json.decodeFromString<ComplianceHoldDto>("""{"reasons":["NEW_RULE"],"heldAt":5}""")
        assertEquals(listOf(ComplianceHoldReason.UNKNOWN), hold.reasons)
        // Equal descriptors show that the list inside the hold was read by the same serializer as
        // the enum's own.
        assertEquals(reasonSerializer.descriptor, ComplianceHoldReason.serializer().descriptor)
    }

    @Test
    fun missingOptionalFieldsTakeTheirDefaultsAndARequiredOneFails() {
        // videos is absent and defaults to 0.0; counts are doubles.
        val counts = json.decodeFromString<GalleryCountsDto>("""{"photos":2}""")
        assertEquals(2.0, counts.photos, 0.0)
        assertEquals(0.0, counts.videos, 0.0)
        // welcomeGift is given only in part: credits defaults to 0.0 and
        // requireTokensForMatchRequests to true.
        val pricing = json.decodeFromString<PlatformPricingDto>("""{"welcomeGift":{"enabled":true}}""")
        assertTrue(pricing.welcomeGift.enabled)
        assertEquals(0.0, pricing.welcomeGift.credits, 0.0)
        assertTrue(pricing.requireTokensForMatchRequests)
        // Without visibility the item reads as PRIVATE, and photoRejection stays null.
        val item = json.decodeFromString<VaultItemDto>("""{"_id":"v1","fieldKey":"photo","hasFile":true}""")
        assertEquals(DocumentType.PHOTO, item.fieldKey)
        assertEquals("PRIVATE", item.visibility)
        assertNull(item.photoRejection)
        // A successful decode throws AssertionError, which is not a MissingFieldException, so it
        // escapes the catch and fails the test.
        try {
            json.decodeFromString<PendingRequestDto>("""{"createdAt":1.0}""")
            throw AssertionError("a request without requestId must not decode")
        } catch (e: MissingFieldException) {
            // Only requestId is reported missing for this document.
            assertEquals(listOf("requestId"), e.missingFields)
        }
    }

    @Test
    fun readsListsOfNestedDocuments() {
        // The same subscription text is reused once in actives and twice in history.
        val sub = """{"_id":"s1","planId":"p1","status":"ACTIVE"}"""
        val plan = """{"_id":"p1","code":"GOLD","featuresFr":["a","b"]}"""
        val mine = json.decodeFromString<SubscriptionsMineDto>(
            """{"actives":[{"subscription":$sub,"plan":$plan,"remaining":4}],"pendings":[],"history":[$sub,$sub],"agencyName":"A"}""",
        )
        assertEquals("p1", mine.actives.single().plan.id)
        assertEquals(listOf("a", "b"), mine.actives.single().plan.featuresFr)
        // The integer 4 reads as the double 4.0.
        assertEquals(4.0, mine.actives.single().remaining, 0.0)
        assertEquals(2, mine.history.size)
        assertEquals("s1", mine.history[1].id)
        assertTrue(mine.pendings.isEmpty())
    }
}
