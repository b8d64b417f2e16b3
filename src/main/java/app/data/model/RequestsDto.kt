package app.data.model

/**
 * The name the credit-requests feed's reader (`EventHandler`, case 11) gives the
 * `creditRequests:mine` value: the received and sent lists.
 */
typealias RequestsDto = CreditRequestsMineDto
