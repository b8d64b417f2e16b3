package app.data.model

/**
 * A match request as the disclosureRequests inbox/outbox queries send it; the reminders read the
 * same stream as List<RequestDto2>.
 */
typealias DisclosureRequestDto = RequestDto2
