package outcome

/** How the last page load of a paginated query ended: [error] is null when it succeeded. */
class LoadOutcome(val error: Throwable?)
