package app.request

import app.data.model.CreditRequestDto
import app.data.model.CreditRequestStatus

/**
 * The pending token request between the member and [counterpartId] among [rows] (received or
 * sent), or null (written from its callers, the conversation's token request pieces).
 */
fun findPendingRow(counterpartId: String?, rows: List<CreditRequestDto>): CreditRequestDto? =
    rows.firstOrNull { it.counterpartProfileId == counterpartId && it.status == CreditRequestStatus.PENDING }
